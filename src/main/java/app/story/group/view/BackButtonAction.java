/*
 * Singleton one-argument callback that adds a back_button_pressed entry set to true to the JSON
 * object builder it receives.
 */
package app.story.group.view;

/**
 * Adds the back button flag to the given builder
 */
public final class BackButtonAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final static BackButtonAction instance = new BackButtonAction();

    public BackButtonAction() {
        super(1);
    }

    /**
     * The argument is cast to the builder, so any other type throws.
     */
    public Object invoke(Object builder) {
        ((kotlinx.serialization.json.JsonObjectBuilder) builder).to("back_button_pressed", true);
        return kotlin.Unit.INSTANCE;
    }
}
