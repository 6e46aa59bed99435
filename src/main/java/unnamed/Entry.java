package unnamed;

/**
 * One entry of a ColorPickerState.
 */
public class Entry {
}
