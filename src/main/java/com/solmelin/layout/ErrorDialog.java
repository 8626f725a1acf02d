/*
 * Builds an error popup through CustomDialog: the base constructor calls customView, which lays
 * out a fixed icon, the text last passed to setErrorMessage, and one confirm button that only
 * dismisses. The message is static and is read while the dialog is constructed. So setErrorMessage
 * must come before new ErrorDialog, later calls leave built dialogs unchanged, and every instance
 * shares the one value. Images load from the Solmelin asset folder; a missing file is printed and
 * the view keeps its default look.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;

import com.solmelin.api.MultiLanguageMessage;

public class ErrorDialog extends CustomDialog
{
    private final int VIEW_WIDTH = 150;
    private final int VIEW_HEIGHT = 150;
    /**
     * Zero, so the panel margins and the first text padding below come out as 0 px.
     */
    private final int VIEW_MAIN_MARGIN = 0;

    /**
     * Null until setErrorMessage is called, in which case the text view shows nothing.
     */
    private static String m_strErrorMessage = null;
    /**
     * Set by customView during the base constructor; the two helpers below depend on it.
     */
    private Activity m_activity = null;

    public interface ExitClickListener
    {
        public void onExit();
    }

    public ErrorDialog(Activity _activity, int nLanguageCode)
    {
        super(_activity, nLanguageCode);
    }

    public static void setErrorMessage(String strErrorMessage)
    {
        m_strErrorMessage = strErrorMessage;
    }

    @Override
    protected void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
    }

    @Override
    public void onClick(View _view) {

    }

    /**
     * Decodes an asset image into a drawable, closing the stream via try-with-resources. For a
     * missing file, the IOException reaches the caller.
     */
    private Drawable getDrawableByPath(String strPath) throws IOException
    {
        try (InputStream in = m_activity.getAssets().open(strPath)) {
            return new BitmapDrawable(m_activity.getResources(), BitmapFactory.decodeStream(in));
        }
    }

    @SuppressLint("NewApi")
    private void setCustomBackground(View _view, Drawable _drawable)
    {
        // Pre-API-16 devices lack setBackground and use the older setBackgroundDrawable.
        if(Build.VERSION.SDK_INT < 16)
            _view.setBackgroundDrawable(_drawable);
        else
            _view.setBackground(_drawable);
    }

    @SuppressLint("NewApi")
    public View customView(Activity activity)
    {
        m_activity = activity;

        GradientDrawable drawableShape = new GradientDrawable();
        drawableShape.setCornerRadius(0.0f);
        drawableShape.setColor(Color.TRANSPARENT);

        getWindow().setBackgroundDrawable(drawableShape);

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
        // 150 dp minimum each way; at density 1.5 this is 225 px, which keeps the popup from
        // shrinking to its contents.
        contentLayout.setMinimumWidth(getConvertDensity(VIEW_WIDTH));
        contentLayout.setMinimumHeight(getConvertDensity(VIEW_HEIGHT));

        LinearLayout.LayoutParams imageLayoutParam = new LinearLayout.LayoutParams(getConvertDensity(30), getConvertDensity(30));
        // Image, text and button carry weights 2, 1 and 1, so height beyond their own sizes is
        // shared in that ratio.
        imageLayoutParam.weight = 2;
        ImageView image = new ImageView(m_activity);
        try
        {
            image.setImageDrawable(getDrawableByPath("Solmelin/11.png"));
        }
        catch(IOException e)
        {
            e.printStackTrace();
        }

        image.setLayoutParams(imageLayoutParam);

        // A zero height with weight 1 sizes the text from its share of the column's spare height
        // rather than from its measured text.
        LinearLayout.LayoutParams textLayoutParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 0);
        textLayoutParam.weight = 1;

        TextView exitConfirmText = new TextView(m_activity);
        exitConfirmText.setPadding(0, nMainMargin, 0, nMainMargin);
        exitConfirmText.setGravity(Gravity.CENTER);
        exitConfirmText.setText(m_strErrorMessage);
        exitConfirmText.setTextColor(Color.DKGRAY);
        exitConfirmText.setLayoutParams(textLayoutParam);
        // This call replaces the padding set above: 10 dp left and right, none at the top and
        // bottom.
        exitConfirmText.setPadding(getConvertDensity(10), 0, getConvertDensity(10), 0);

        final int nButtonWidth = getConvertDensity(100);
        final int nButtonHeight = getConvertDensity(30);
        final int nButtonPadding = getConvertDensity(10);

        final LinearLayout.LayoutParams confirmLayoutParam = new LinearLayout.LayoutParams(nButtonWidth, nButtonHeight);
        // No top margin and 10 dp on the sides and bottom, which keeps the button off the panel's
        // lower edge.
        confirmLayoutParam.setMargins(nButtonPadding, 0, nButtonPadding, nButtonPadding);
        confirmLayoutParam.weight = 1;

        Button btnConfirm = new Button(m_activity);
        btnConfirm.setLayoutParams(confirmLayoutParam);
        // The confirm text from MultiLanguageManager labels the confirm button.
        btnConfirm.setText(mLanguageManager.getMessage(MultiLanguageMessage.MESSAGE_CONFIRM));
        btnConfirm.setTextColor(Color.WHITE);
        btnConfirm.setTextSize(14);
        btnConfirm.setTypeface(null, Typeface.BOLD);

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
                // Only dismisses; no callback is made.
                dismiss();
            }
        });

        contentLayout.addView(image);
        contentLayout.addView(exitConfirmText);
        contentLayout.addView(btnConfirm);

        mainLayout.addView(contentLayout);

        return mainLayout;
    }

    /**
     * Multiplies dp by the display density and rounds up: 30 dp at density 1.5 gives 45 px.
     */
    private int getConvertDensity(int nSize)
    {
        return (int) Math.ceil(nSize * m_activity.getResources().getDisplayMetrics().density);
    }
}
