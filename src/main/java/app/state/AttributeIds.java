/*
 * Publishes fixed attribute identifier arrays, along with the integer positions that go with them,
 * and assigns all of them once in the static initializer.
 */
package app.state;

public abstract class AttributeIds {
    public static final int index0;
    public static final int index1;
    public static final int index2;
    public static final int index3;
    public static final int index4;
    public static final int indexH;
    public static final int indexJ;
    public static final int[] styleableIds;
    public static final int[] attrIdsGroup;
    public static final int[] attrIdsOther;

    static {
        // index0 to index4 are 0 through 4, covering exactly the five positions of styleableIds;
        // indexH and indexJ are both 0, the only valid position in each one-element array.
        index0 = 0;
        index1 = 1;
        index2 = 2;
        index3 = 3;
        index4 = 4;
        indexH = 0;
        indexJ = 0;
        styleableIds = new int[]{0x1010003, 0x7F040002, 0x7F0401A7, 0x7F0401A8, 0x7F04054B};
        attrIdsGroup = new int[]{0x7F040428};
        attrIdsOther = new int[]{0x7F04028B};
    }
}
