/*
 * Builds the agreement prompt shown through CustomDialog: the base constructor calls customView,
 * which makes the window background transparent and assembles a centred panel with a bold question
 * and two buttons. The left button reports onShowAgreement and keeps the dialog open, while the
 * right one dismisses the dialog and then reports onAgreed. Both handlers read m_listener at click
 * time, so setAgreedListener can be called after construction. Texts come from the base class
 * language manager. Images come from the Solmelin asset folder, and a missing one leaves the
 * view's default background.
 */
package com.solmelin.layout;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.solmelin.api.MultiLanguageMessage;

public class AgreementDialog extends CustomDialog
{
    private final int VIEW_MAIN_MARGIN = 10;

    private Activity m_activity = null;
    /**
     * Stays null until setAgreedListener is called; clicks made before then are ignored.
     */
    private AgreedClickListener m_listener = null;

    public interface AgreedClickListener
    {
        public void onAgreed();
        public void onShowAgreement();
    }

    /**
     * customView runs inside this super call, before this class's field initializers, which then
     * set m_activity back to null; helpers that read m_activity therefore work only while
     * customView runs.
     */
    public AgreementDialog(Activity _activity, int nLanguageCode)
    {
        super(_activity, nLanguageCode);
    }

    public void setAgreedListener(AgreedClickListener agreeListener)
    {
        m_listener = agreeListener;
    }

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
    }

    /**
     * Left empty: the language-code base constructor builds no exit button, so the base layout
     * registers nothing that reaches this handler.
     */
    @Override
    public void onClick(View _view) {

    }

    /**
     * Opens an asset by relative path, decodes it into a bitmap drawable and closes the stream
     * through try-with-resources. A missing asset throws IOException to the caller, which prints
     * it and keeps the default background. Needs m_activity as set by customView.
     */
    private Drawable getDrawableByPath(String strPath) throws IOException
    {
        try (InputStream in = m_activity.getAssets().open(strPath)) {
            return new BitmapDrawable(m_activity.getResources(), BitmapFactory.decodeStream(in));
        }
    }

    /**
     * setBackground exists only from API 16, so older devices take the deprecated
     * setBackgroundDrawable; the annotation silences the new-API lint warning that this branch
     * already handles.
     */
    @SuppressLint("NewApi")
    private void setCustomBackground(View _view, Drawable _drawable)
    {
        if(Build.VERSION.SDK_INT < 16)
            _view.setBackgroundDrawable(_drawable);
        else
            _view.setBackground(_drawable);
    }

    @SuppressLint("NewApi")
    public View customView(final Activity activity)
    {
        m_activity = activity;

        GradientDrawable drawableShape = new GradientDrawable();
        drawableShape.setCornerRadius(0.0f);
        drawableShape.setColor(Color.TRANSPARENT);

        // A transparent, square-cornered window background leaves only the panel image visible
        // around the content.
        getWindow().setBackgroundDrawable(drawableShape);

        // 10 dp at density 2.0 becomes 20 px, used for the panel margins and the question padding.
        final int nMainMargin = getConvertDensity(VIEW_MAIN_MARGIN);

        RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainLayoutParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        mainLayoutParam.setMargins(nMainMargin, nMainMargin, nMainMargin, nMainMargin);

        RelativeLayout mainLayout = new RelativeLayout(m_activity);
        mainLayout.setLayoutParams(mainLayoutParam);
        try
        {
            setCustomBackground(mainLayout, getDrawableByPath("Solmelin/exit_bg_endPopup.png"));
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        LinearLayout.LayoutParams contentLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        LinearLayout contentLayout = new LinearLayout(m_activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER);
        contentLayout.setLayoutParams(contentLayoutParam);

        TextView exitConfirmText = new TextView(m_activity);
        exitConfirmText.setPadding(nMainMargin, nMainMargin, nMainMargin, nMainMargin);
        exitConfirmText.setGravity(Gravity.CENTER);
        // The agreement texts come from MultiLanguageManager, which was built in the super
        // constructor before this method was called.
        exitConfirmText.setText(mLanguageManager.getMessage(MultiLanguageMessage.MESSAGE_AGREEMENT_QUESTION));
        exitConfirmText.setTypeface(null, Typeface.BOLD);
        exitConfirmText.setTextSize(20);
        exitConfirmText.setTextColor(Color.DKGRAY);

        contentLayout.addView(exitConfirmText);

        LinearLayout buttonLayout = new LinearLayout(m_activity);
        LinearLayout.LayoutParams buttonViewLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonViewLP.setMargins(getConvertDensity(10), getConvertDensity(10), getConvertDensity(10), getConvertDensity(10));
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM);
        buttonLayout.setLayoutParams(buttonViewLP);

        // Two 130 dp buttons, each with a 3 dp inner margin, leave a 6 dp gap between them.
        final LinearLayout.LayoutParams cancelLayoutParam = new LinearLayout.LayoutParams(getConvertDensity(130), LayoutParams.WRAP_CONTENT);
        cancelLayoutParam.rightMargin = getConvertDensity(3);

        Button btnCancel = new Button(m_activity);
        btnCancel.setLayoutParams(cancelLayoutParam);
        btnCancel.setText(mLanguageManager.getMessage(MultiLanguageMessage.MESSAGE_AGREEMENT_SHOWAGREE));
        btnCancel.setTextColor(Color.DKGRAY);
        btnCancel.setTextSize(15.0f);

        try
        {
            setCustomBackground(btnCancel, getDrawableByPath("Solmelin/exit_bt_grey.png"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


        // Going by its handler, this button asks to show the agreement text and does not dismiss
        // the dialog.
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(m_listener != null)
                    m_listener.onShowAgreement();
            }
        });

        buttonLayout.addView(btnCancel);

        final LinearLayout.LayoutParams confirmLayoutParam = new LinearLayout.LayoutParams(getConvertDensity(130), LayoutParams.WRAP_CONTENT);
        confirmLayoutParam.leftMargin = getConvertDensity(3);

        Button btnConfirm = new Button(m_activity);
        btnConfirm.setLayoutParams(confirmLayoutParam);
        btnConfirm.setText(mLanguageManager.getMessage(MultiLanguageMessage.MESSAGE_AGREEMENT_AGREE));
        btnConfirm.setTextColor(Color.WHITE);
        btnConfirm.setTextSize(15.0f);

        try
        {
            setCustomBackground(btnConfirm, getDrawableByPath("Solmelin/exit_bt_orange.png"));
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }


        btnConfirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone when onAgreed
                // runs.
                dismiss();
                if(m_listener != null)
                    m_listener.onAgreed();
            }
        });

        buttonLayout.addView(btnConfirm);

        contentLayout.addView(buttonLayout);
        mainLayout.addView(contentLayout);

        return mainLayout;
    }

    /**
     * Converts dp to pixels by multiplying by the display density and rounding up: 130 dp at
     * density 2.75 is 357.5, giving 358 px.
     */
    private int getConvertDensity(int nSize)
    {
        return (int) Math.ceil(nSize * m_activity.getResources().getDisplayMetrics().density);
    }
}
