package sdk.tfun.com.shwebview.view;

/**
 * One item of the floating menu; its name picks the icon and the action in BigViewFactory.
 */
public class FloatItem {
    /**
     * Used as its button's view tag and as the key into the item actions.
     */
    private String name;

    public FloatItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
