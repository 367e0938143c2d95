package view.bubble;

/**
 * The side of a bubble its arrow points out of.
 */
public enum ArrowDirection {
    LEFT, RIGHT, TOP, BOTTOM
}
