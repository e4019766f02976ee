/*
 * Base for single-choice list dialogs. Subclasses fill dataBeans and supply a title resource, a
 * row label and a pick handler. onCreateView turns the items into labels and maps a tapped row
 * back to its item by position.
 */
package com.fenrania.guide.ui.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrania.guide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A titled list of items; a tap hands the item on and closes.
 */
public abstract class PickListDialog<T> extends DialogFragment {
    /**
     * Subclasses fill this before the view is created; rows are built from it once, so later
     * changes do not show until the view is rebuilt.
     */
    protected final List<T> dataBeans = new ArrayList<>();

    protected abstract int getTitleRes();

    protected abstract String getLabel(T item);

    protected abstract void onPicked(int position, T item);

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_pick_list, container, false);
        ((TextView) view.findViewById(R.id.tv_pick_title)).setText(getTitleRes());
        // Labels are built in dataBeans order, so a row's position is also the index of its item.
        List<String> labels = new ArrayList<>();
        for (T item : dataBeans) {
            labels.add(getLabel(item));
        }
        ListView list = (ListView) view.findViewById(R.id.lv_pick_items);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, labels));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The item is handed on before dismiss, so the handler runs while the dialog is
                // still attached.
                onPicked(position, dataBeans.get(position));
                dismiss();
            }
        });
        return view;
    }
}
