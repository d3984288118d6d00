/*
 * Collects title, message, theme, cancelability and at most one positive and one neutral button,
 * then shows a platform AlertDialog with a title view inflated from dialog_title. The setters only
 * store values, so they must be called before show. findViewById and cancel act on the dialog that
 * show created, so they need show to have run. Button callbacks receive this builder, so a
 * listener can look up views or cancel.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.velrorio.R;

/**
 * 带关闭图标（R.id.logoIb）的提示框。style 为 AlertDialog 的主题常量。
 */
public class AlertDialogBuilder {

    /**
     * Two interfaces of the same shape let addButton be overloaded by listener type, which picks
     * the positive or the neutral slot.
     */
    public interface PositiveButtonListener {
        void onClick(AlertDialogBuilder alertDialogBuilder);
    }

    public interface NeutralButtonListener {
        void onClick(AlertDialogBuilder alertDialogBuilder);
    }

    private final Context context;
    /**
     * Theme passed to AlertDialog.Builder. The default 0 selects the context's default alert
     * theme.
     */
    private int style;
    /**
     * Defaults to false, so unless set, the back key and outside touches do not close the dialog.
     */
    private boolean dismissible;
    private CharSequence title;
    private CharSequence message;
    private CharSequence positiveText;
    private PositiveButtonListener positiveListener;
    private CharSequence neutralText;
    private NeutralButtonListener neutralListener;
    private AlertDialog dialog;

    public AlertDialogBuilder(Context context) {
        this.context = context;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }

    /**
     * A second call replaces the first; only one button per slot is kept.
     */
    public void addButton(CharSequence text, PositiveButtonListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    public void addButton(CharSequence text, NeutralButtonListener listener) {
        neutralText = text;
        neutralListener = listener;
    }

    public void show() {
        View titleView = LayoutInflater.from(context).inflate(R.layout.dialog_title, null);
        ((TextView) titleView.findViewById(R.id.dialog_title)).setText(title);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, style)
                .setCustomTitle(titleView)
                .setMessage(message)
                .setCancelable(dismissible);
        // A button appears only when its listener is non-null; text set without a listener shows
        // nothing.
        if (positiveListener != null)
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The platform dismisses the dialog after a button click, so listeners need
                    // not close it.
                    positiveListener.onClick(AlertDialogBuilder.this);
                }
            });
        if (neutralListener != null)
            builder.setNeutralButton(neutralText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    neutralListener.onClick(AlertDialogBuilder.this);
                }
            });
        // show both builds and displays the dialog and keeps it for later lookups.
        dialog = builder.show();
    }

    public View findViewById(int id) {
        // Valid only after show, since dialog stays null until then.
        return dialog.findViewById(id);
    }

    public void cancel() {
        dialog.cancel();
    }
}
