package app.base;

/**
 * Parent of BaseComponent; it declares nothing either.
 */
public abstract class ComponentBase {

}
