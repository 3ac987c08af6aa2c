package butterknife;

/**
 * Stand-in for ButterKnife's Unbinder: what bind returns; unbind clears the bindings.
 */
public interface Unbinder {
    void unbind();

    Unbinder EMPTY = () -> { };
}
