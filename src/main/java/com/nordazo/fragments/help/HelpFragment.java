/*
 * Displays the help text from string resources in the placeholder layout, first trying a WebView
 * loaded with the HTML. If that throws, it shows an alert and falls back to a TextView given the
 * same HTML. Either branch adds one child to the placeholder.
 */
package com.nordazo.fragments.help;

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

public class HelpFragment extends SubFragment {
    private HelpViewModel helpViewModel;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Fragment-scoped view model, separate from the activity-scoped one the home screens
        // share.
        helpViewModel =
                ViewModelProviders.of(this).get(HelpViewModel.class);
        View root = inflater.inflate(R.layout.fragment_help, container, false);
        DisplayMetrics metrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        final float scalefactor = metrics.density;
        LinearLayout webviewPlaceholder = root.findViewById(R.id.placeholderWebView);
        try {
            WebView web = new WebView(requireContext());
            String htmlText = getResources().getString(R.string.text_help);
            web.loadDataWithBaseURL(null, htmlText, "text/html", "utf-8", null);
            // The WebView background uses colorPrimary; the fallback branch sets only the text
            // color.
            web.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
            webviewPlaceholder.addView(web);
        }
        catch(Exception ex)
        {
            new AlertDialog.Builder(requireActivity())
                    .setPositiveButton(R.string.ok, null).setMessage(R.string.no_web_view).show();
            TextView textView = new TextView(requireContext());
            String htmlText = getResources().getString(R.string.text_help);
            // Each bullet character gets a preceding <br />, so inline text like "● a ● b" renders
            // one bullet per line.
            htmlText = htmlText.replace("\u25CF", "<br />\u25CF");
            StringUtils.setHtmlTextToTextView(textView, htmlText);
            textView.setTextColor(getResources().getColor(R.color.secondaryText));
            webviewPlaceholder.addView(textView);
        }
        return root;
    }
}
