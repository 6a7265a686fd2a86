/*
 * Browser feature that wires navigation. When enabled it routes the back key through
 * BackKeyListener and attaches back, forward and close listeners to the dialog's buttons; when
 * disabled it hides the whole control bar instead. All wiring happens in onAttach, which Wearer
 * calls from onStart, after the dialog's content view is set.
 */
package com.talrenia.horse.kangaroo.webview;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.talrenia.horse.entry.Entry;
import com.talrenia.horse.entry.LayoutIds;

public class NavigationFeature extends WebFeature {
    private View.OnKeyListener keyListener;

    public NavigationFeature(Entry entry, Wearer host, WebView webView) {
        super(entry, host, webView);
        // One key listener is made per feature and reused each time onAttach runs.
        this.keyListener = new BackKeyListener(this);
    }

    @Override
    protected final void onAttach() {
        WebView view = super.getWebView();
        if (enabled)
            view.setOnKeyListener(keyListener);

        Wearer dialog = super.getHost();
        // The bar follows the same enabled flag as the key listener, so both are on or both are
        // off.
        boolean navigationBarEnabled = enabled;
        LinearLayout controlBar = (LinearLayout) dialog.findViewById(LayoutIds.controlBar);
        if (!navigationBarEnabled) {
            controlBar.setVisibility(View.GONE);
        } else {
            ImageButton back = (ImageButton) dialog.findViewById(LayoutIds.backButton);
            ImageButton forward = (ImageButton) dialog.findViewById(LayoutIds.forwardButton);
            ImageButton close = (ImageButton) dialog.findViewById(LayoutIds.closeButton);
            back.setOnClickListener(new BackClickListener(this, view));
            forward.setOnClickListener(new ForwardClickListener(this, view));
            close.setOnClickListener(new CloseClickListener(this, dialog));
        }
    }

    @Override
    protected final void onDetach() {
    }
}
