/*
 * Abstract subclass of ComponentBase that adds no members or behavior.
 */
package app.base;

public abstract class BaseComponent extends ComponentBase {

}
