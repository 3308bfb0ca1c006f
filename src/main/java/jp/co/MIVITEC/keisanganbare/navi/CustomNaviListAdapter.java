/*
 * Builds navigation drawer rows from NaviItem objects. The constructor keeps the row layout ID and
 * an inflater. getView fills each row's icon and label from the item at that position, so the
 * layout must contain views with the IDs navi_icon and navi_label.
 */
package jp.co.MIVITEC.keisanganbare.navi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import jp.co.MIVITEC.keisanganbare.R;

/**
 * ナビゲーションドロワの項目を、指定レイアウトの行にアイコンと表示名で並べるアダプタ。
 */
public class CustomNaviListAdapter extends ArrayAdapter<NaviItem> {

	private final int resource;
	private final LayoutInflater inflater;

	public CustomNaviListAdapter(Context context, int resource, List<NaviItem> items) {
		super(context, resource, items);
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is passed in. attachToRoot is false because the list adds
		// the row itself.
		View row = (convertView != null) ? convertView : inflater.inflate(resource, parent, false);
		NaviItem item = getItem(position);
		((ImageView) row.findViewById(R.id.navi_icon)).setImageBitmap(item.icon);
		((TextView) row.findViewById(R.id.navi_label)).setText(item.label);
		return row;
	}
}
