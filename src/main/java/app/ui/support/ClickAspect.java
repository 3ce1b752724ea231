package app.ui.support;

/**
 * The click-debounce aspect of @DebounceClick handlers. The screens build its join point by hand and run the
 * advice themselves (no weaver), so only the instance is asked for.
 */
public class ClickAspect {
    private static final ClickAspect INSTANCE = new ClickAspect();

    public static ClickAspect aspectOf() {
        return INSTANCE;
    }
}
