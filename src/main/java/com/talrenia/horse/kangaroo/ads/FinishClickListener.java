/*
 * Click handler that finishes the owning Deer activity; Deer attaches it to its close view.
 */
package com.talrenia.horse.kangaroo.ads;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

    final Deer owner;

    FinishClickListener(Deer deer) {
        this.owner = deer;
    }

    @Override
    public final void onClick(View view) {
        owner.finish();
    }
}
