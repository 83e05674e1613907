/*
 * Lists saved flight records in a full-screen list and lets the user delete one. onCreate opens a
 * FlightDao, and initView loads every record with getAll into a list shared by the activity and
 * its adapter. initListener wires the back image to finish and a row tap to a one-item dialog.
 * Choosing that item deletes the record through the DAO, removes it from the shared list and
 * refreshes the adapter, so the database and the screen change together.
 */
package melratro.vison.com.ceshi.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import melratro.vison.com.ceshi.R;
import melratro.vison.com.ceshi.mode.FlightBean;
import melratro.vison.com.ceshi.mode.FlightDao;

public class PlaneRecordActivity extends Activity {


    private ImageView backIv;
    private ListView contentLv;
    private FlightDao flightDao;
    /**
     * The same list instance is handed to MyAdapter, so changes made here show up after
     * notifyDataSetChanged without passing in a new list.
     */
    private List<FlightBean> data;
    private MyAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        //全屏，隐藏状态栏
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_flight_main);
        // Created before initView, which reads from it straight away.
        flightDao = new FlightDao(this);
        initView();
        initListener();
    }

    private void initView() {
        backIv = findViewById(R.id.back_tv);
        contentLv = findViewById(R.id.content_lv);
        // Loaded once on create; records added elsewhere appear only when the activity is opened
        // again.
        data = flightDao.getAll();
        myAdapter = new MyAdapter(this, data);
        contentLv.setAdapter(myAdapter);
    }

    private void initListener() {
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlaneRecordActivity.this.finish();
            }
        });

        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, final long id) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PlaneRecordActivity.this);
                // With a single entry, the only possible index is 0, so which is not checked.
                String[] items = new String[]{"删除"};
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // position is the row tapped when the dialog opened, and the bean is
                        // looked up only when the item is chosen.
                        FlightBean bean = data.get(position);
                        if (bean != null) {
                            flightDao.delete(bean);
                            // Removed after the DAO call, and then the adapter is told to redraw
                            // from the shortened shared list.
                            data.remove(bean);
                            myAdapter.notifyDataSetChanged();
                        }
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        });

    }

    private class MyAdapter extends BaseAdapter {
        private List<FlightBean> data;
        private LayoutInflater mInflater;

        public MyAdapter(Context context, List<FlightBean> list) {
            this.data = list;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        /**
         * Every row reports id 0; the delete path above uses the position instead of this id.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        /**
         * Formats epoch milliseconds as year/month/day on one line and 24-hour hour:minute on the
         * next, in the device's default time zone. A new formatter is built on each call.
         */
        private String dateTransition(long date) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd\nHH:mm");
            return formatter.format(new Date(date));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // A recycled row already carries its ViewHolder as a tag, so the child lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_flight, null);
                holder.dateTv = convertView.findViewById(R.id.date_tv);
                holder.distanceTv = convertView.findViewById(R.id.distance_tv);
                holder.speedTv = convertView.findViewById(R.id.speed_tv);
                holder.altitudeTv = convertView.findViewById(R.id.altitude_tv);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            FlightBean bean = data.get(position);
            holder.dateTv.setText(dateTransition(bean.getDate()));
            // Values are printed as stored, with only a unit suffix and no rounding or conversion.
            holder.distanceTv.setText(bean.getDistance() + "m");
            holder.speedTv.setText(bean.getSpeed()+"m/s");
            holder.altitudeTv.setText(bean.getAltitude()+"m");
            return convertView;
        }

    }

    private final class ViewHolder {
        private TextView dateTv;
        private TextView altitudeTv, speedTv, distanceTv;
    }

}
