// Stand-in for MagicIndicator's IPagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab's title view, told when its page becomes current and how far a page move has gone.
 */
public interface IPagerTitleView {

    void onSelected();

    void onDeselected();

    /** This title's page is coming in, fraction (0 to 1) of the way. */
    void onEnter(float fraction);

    /** This title's page is going out, fraction (0 to 1) of the way. */
    void onLeave(float fraction);
}
