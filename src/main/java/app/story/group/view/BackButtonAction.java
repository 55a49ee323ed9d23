package app.story.group.view;

/**
 * Adds the back button flag to the given builder
 */
public final class BackButtonAction extends c.d.b.p implements c.d.a.b_2 {
    public final static BackButtonAction instance = new BackButtonAction();

    public BackButtonAction() {
        super(1);
    }

    /**
     * Shared stateless instance that sets back_button_pressed to true on the supplied builder.
     */
    public Object a(Object builder) {
        ((d.a.c.v) builder).a("back_button_pressed", true);
        return c.m.a;
    }
}
