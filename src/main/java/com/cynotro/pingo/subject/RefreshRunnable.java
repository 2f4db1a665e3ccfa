/*
 * Calls requestSubjects(false) on SubjectActivity when run, unless the activity's isLoading flag
 * is set.
 */
package com.cynotro.pingo.subject;

class RefreshRunnable implements Runnable {
    final SubjectActivity activity;

    RefreshRunnable(SubjectActivity subjectActivity) {
        this.activity = subjectActivity;
    }

    @Override
    public void run() {
        if (!activity.isLoading) {
            activity.requestSubjects(false);
        }
    }
}
