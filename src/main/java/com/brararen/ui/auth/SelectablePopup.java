/*
 * Runs an edit mode of two windows: a header pinned to the top with back, a selection count and
 * choose-all, and a bottom bar whose click asks for delete confirmation. Callers track items
 * through select, deselect and clearSelection, which keep the header count in step with the list.
 * A bottom-bar click goes DeleteClickListener, then showDeleteConfirm, then DeleteConfirmListener,
 * which runs the caller's delete listener. dismiss closes both windows.
 */
package com.brararen.ui.auth;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brararen.index.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选择弹出窗口
 *
 */
public class SelectablePopup<T> extends PopupWindow {
    /**
     * Passed as the view argument to the delete listener once deletion is confirmed.
     */
    View contentView;

    private Context context;
    private TextView titleView;
    private List<T> selected;
    private PopupWindow headerPopup;

    public SelectablePopup(Context context) {
        super(View.inflate(context, R.layout.ly_edit_del, null),
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.context = context;
        this.contentView = this.getContentView();
        // Not focusable, so the popup does not take input focus from the window below.
        this.setFocusable(false);
        this.setContentView(this.contentView);

        this.buildHeader();
        this.setAnimationStyle(R.style.pop_anim);
        this.selected = new ArrayList<T>();
    }

    private void buildHeader() {
        View headerView = View.inflate(context, R.layout.ly_edit_top, null);
        headerView.findViewById(R.id.btn_back).setOnClickListener(
                new PopupBackClickListener(this));

        titleView = (TextView) (headerView.findViewById(R.id.title));
        headerPopup = new PopupWindow(headerView,
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * 显示删除确认对话框。
     *
     * @param listener 删除对话框点击按钮事件
     */
    void showDeleteConfirm(View.OnClickListener listener) {
        final NotifyDialog notifyDialog = new NotifyDialog(context);
        notifyDialog.setCanceledOnTouchOutside(true);
        notifyDialog.setTitle(R.string.delete_notify);
        notifyDialog.setMessage(R.string.delete_the_selected_item);
        // setConfirmButton also shows the dialog, so this call both wires the delete button and
        // displays the confirmation.
        notifyDialog.setConfirmButton(R.string.delete, new DeleteConfirmListener(
                this, listener, notifyDialog));
    }

    /**
     * 清除选择
     */
    public void clearSelection() {
        this.selected.clear();
        titleView.setText("");
    }

    public void setDeleteListener(View.OnClickListener listener) {
        this.contentView.setOnClickListener(new DeleteClickListener(this,
                listener));
    }

    public void showAt(View container) {
        Rect rect = new Rect();
        container.getWindowVisibleDisplayFrame(rect);
        // The header is offset by the top of the visible display frame so it sits below the status
        // bar, while the body is placed at the bottom.
        headerPopup.showAtLocation(container, Gravity.TOP, 0, rect.top);
        this.showAtLocation(container, Gravity.BOTTOM, 0, 0);
    }

    public boolean isSelected(T object) {
        return this.selected.contains(object);
    }

    public List<T> getSelected() {
        // Returns the live list, so a caller's changes also change what isSelected reports.
        return this.selected;
    }

    /**
     * 设置全选按钮点击事件
     *
     * @param listener 全选点击事件
     */
    public void setChooseAllListener(View.OnClickListener listener) {
        if (this.headerPopup != null) {
            this.headerPopup.getContentView().findViewById(R.id.choose_all)
                    .setOnClickListener(listener);
        }
    }

    public void select(T object) {
        // Duplicates are not checked: selecting the same object twice adds it twice and the count
        // shows 2.
        this.selected.add(object);
        this.titleView.setText(context.getString(R.string.selected_count,
                this.selected.size()));
    }

    public void deselect(T object) {
        this.selected.remove(object);
        // An empty selection clears the title instead of showing a zero count; with 3 selected,
        // deselecting one shows the count for 2.
        if (this.selected.size() == 0) {
            this.titleView.setText("");
        } else {
            this.titleView.setText(context.getString(R.string.selected_count,
                    this.selected.size()));
        }
    }

    @Override
    public void dismiss() {
        if (this.headerPopup != null) {
            this.headerPopup.dismiss();
        }
        super.dismiss();
    }
}
