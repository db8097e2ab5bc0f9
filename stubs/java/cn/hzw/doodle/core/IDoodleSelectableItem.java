/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
}
