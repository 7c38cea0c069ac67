package app.templates;

/**
 * Style handed to the native ad template view; it sets nothing, so the template keeps its own look.
 */
public class AdTemplateStyle {

}
