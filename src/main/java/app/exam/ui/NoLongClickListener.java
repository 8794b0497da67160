/*
 * Reports each long press as handled and does nothing else with it.
 */
package app.exam.ui;

import android.view.View;

public final class NoLongClickListener implements View.OnLongClickListener {

    @Override
    public boolean onLongClick(final View v) {
        return true;
    }
}
