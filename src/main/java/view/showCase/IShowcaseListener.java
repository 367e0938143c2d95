package view.showCase;

/**
 * Told when a tutorial showcase appears and when the user dismisses it.
 */
public interface IShowcaseListener {
    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
