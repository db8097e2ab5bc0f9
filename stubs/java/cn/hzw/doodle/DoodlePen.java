/* Stand-in for the Doodle image-annotation library (cn.hzw.doodle 5.x): the members DoodleActivity calls. */
package cn.hzw.doodle;

import cn.hzw.doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, MOSAIC, TEXT
}
