/*
 * Empty marker type that SrecSeekBar implements and listener callbacks receive.
 */
package cn.milalia.core.gui.layouts;

public interface SrecSeekable {

}
