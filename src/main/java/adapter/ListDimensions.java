package adapter;

/**
 * Height in pixels of one row of a result list; a list is made at least rows x lineheight high.
 */
public final class ListDimensions {

    /**
     * In pixels, not dp, so the row's size on screen varies with density.
     */
    public static final Integer lineheight = 60;

    private ListDimensions() {
    }
}
