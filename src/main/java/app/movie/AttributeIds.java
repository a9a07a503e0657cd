/*
 * Two arrays of attribute resource ids: one holds a single id, the other a pair.
 */
package app.movie;

public abstract class AttributeIds {

    // attribute resource ids
    public static final int[] singleAttrIds = new int[]{2130968576};

    public static final int[] pairAttrIds = new int[]{2130969527, 2130969528};

}
