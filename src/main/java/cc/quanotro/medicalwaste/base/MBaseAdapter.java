/*
 * Base list adapter that holds items of type D and recycles row views with a holder of type T.
 * getView builds a holder through createViewHodler only when no convertView is given and stores it
 * as the view's tag, reading it back on reuse; bindViewHodler then fills it for the position. Each
 * mutating helper changes the held list and calls notifyDataSetChanged.
 */
package cc.quanotro.medicalwaste.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class MBaseAdapter<T extends MBaseAdapter.MBaseViewHodler,D> extends BaseAdapter {

    protected List<D> list;

    public MBaseAdapter(List<D> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T hodler;
        View mView = null;
        if (convertView == null) {
            hodler = createViewHodler(position,LayoutInflater.from(parent.getContext()));
            mView = hodler.mView;
            mView.setTag(hodler);
        } else {
            // Unchecked cast that works only because every view this adapter created carries its
            // holder as the tag.
            hodler = (T) convertView.getTag();
            mView = convertView;
        }
        bindViewHodler(hodler,position);
        return mView;
    }

    public abstract void bindViewHodler(T hodler, int position);

    public abstract T createViewHodler(int position,LayoutInflater mlayoutInflater);

    public static class MBaseViewHodler {
        public final View mView;

        public MBaseViewHodler(View view) {
            mView = view;
        }

        public <K extends View>K findView(int resId){
            return mView.findViewById(resId);
        }
    }

    /**
     * 当数据变化刷新数据
     *
     * @param list
     */
    public void onRefresh(List<D> list) {
        // Null clears the current list in place; otherwise the adapter adopts the caller's list
        // object, so later loadData or deleteItem calls change that same list.
        if (list == null)
            this.list.clear();
        else
            this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 返回列表
     *
     * @return
     */
    public List<D> getList() {
        return list;
    }

    /**
     * 删除数据
     *
     * @param position
     */
    public void deleteItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 加载数据
     *
     * @param list
     */
    public void loadData(List<D> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 添加数据
     *
     * @param bean
     */
    public void loadData(D bean) {
        this.list.add(bean);
        notifyDataSetChanged();
    }

    /**
     * 更新修订View
     *
     * @param position
     * @param view
     */
    public void updateItemView(int position, View view) {
        // Rebinds the position's data into an existing row view and its tagged holder.
        getView(position, view, null);
    }

    public void replace(D o,D replace){
        // o must be in the list: for a missing item indexOf gives -1 and remove(-1) throws.
        int index = list.indexOf(o);
        list.remove(index);
        list.add(index,replace);
        notifyDataSetChanged();
    }

}
