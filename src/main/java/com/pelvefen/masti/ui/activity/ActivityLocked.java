/*
 * Shows a locked-screen page with a title, a back button that closes it, and an underlined link
 * whose text is AdminConfig.linkUrl; tapping the link opens that URL through ACTION_VIEW unless it
 * is blank.
 */
package com.pelvefen.masti.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelvefen.masti.R;
import com.prilelor.base.util.MimeUtils;
import com.prilelor.livevoice.ui.base.BaseActivity;

public class ActivityLocked extends BaseActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_locked);
        TextView title = (TextView) findViewById(R.id.title_text);
        title.setText(getString(R.string.locked_title));

        View back = findViewById(R.id.back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        TextView feedback = (TextView)findViewById(R.id.link_text);
        // The raw URL itself is the visible link text, so the label changes whenever
        // AdminConfig.linkUrl does.
        feedback.setText(AdminConfig.linkUrl);
        // setFlags replaces every paint flag with the underline flag alone, which is why
        // anti-aliasing has to be switched back on in the next step.
        feedback.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        feedback.getPaint().setAntiAlias(true);//抗锯齿
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Nothing is launched when MimeUtils.isBlank reports the URL blank, so the tap
                // does nothing.
                if (!MimeUtils.isBlank(AdminConfig.linkUrl))
                {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(AdminConfig.linkUrl));
                    startActivity(i);
                }
            }
        });
    }
}
