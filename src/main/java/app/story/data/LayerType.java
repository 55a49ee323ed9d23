/*
 * Maps each layer kind to the lowercase string used as its type tag.
 */
package app.story.data;

public enum LayerType {
    SwipeAction("swipe"),
    ButtonAction("button"),
    Text("text"),
    Emoji("emoji"),
    Image("image");

    public final String value;

    LayerType(String value) {
        this.value = value;
    }
}
