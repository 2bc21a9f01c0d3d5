package com.evrovan.gamemall.activitys;

/**
 * Watches the feedback form's contact field; it refreshes the submit button's look on each change,
 * as IssueTextWatcher does for the issue field.
 */
class ContactTextWatcher extends IssueTextWatcher {

    /**
     * Adds nothing of its own; afterTextChanged in IssueTextWatcher does all the work.
     */
    ContactTextWatcher(FeedBackActivity activity) {
        super(activity);
    }
}
