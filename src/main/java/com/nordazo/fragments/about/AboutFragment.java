/*
 * Shows the about text from string resources inside a placeholder layout, rendered as HTML in a
 * WebView. If creating or loading the WebView throws, an alert tells the user no web view is
 * available and the same HTML goes into a plain TextView instead. Either path adds one child to
 * the same placeholder.
 */
package com.nordazo.fragments.about;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.nordazo.R;
import com.nordazo.fragments.SubFragment;
import com.nordazo.utils.StringUtils;

public class AboutFragment extends SubFragment {

    private AboutViewModel aboutViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // This view model is scoped to this fragment, not shared with the activity.
        aboutViewModel =
                ViewModelProviders.of(this).get(AboutViewModel.class);
        View root = inflater.inflate(R.layout.fragment_about, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float scalefactor = metrics.density;
        LinearLayout webviewPlaceholder = root.findViewById(R.id.placeholderWebView);
        try {
            WebView web = new WebView(requireContext());
            String htmlText = getResources().getString(R.string.text_about);
            // With a null base URL, the string is loaded as inline text/html decoded as UTF-8.
            web.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
            web.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            webviewPlaceholder.addView(web);
        }
        catch(Exception ex)
        {
            new AlertDialog.Builder(requireActivity())
                    .setPositiveButton(R.string.ok, null).setMessage(R.string.no_web_view).show();
            TextView textView = new TextView(requireContext());
            String htmlText = getResources().getString(R.string.text_about);
            // Puts a line break before every bullet character, e.g. "A ● B" becomes "A <br />● B",
            // so each bullet starts its own line in the TextView.
            htmlText = htmlText.replace("\u25CF", "<br />\u25CF");
            StringUtils.setHtmlTextToTextView(textView, htmlText);
            textView.setTextColor(getResources().getColor(R.color.secondaryText));
            webviewPlaceholder.addView(textView);
        }
        return root;
    }
}
