package com.ixberel.media17.modules.E7Help.activity;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixberel.media17.base.ui.activity.BaseActivity;
import com.ixberel.media17.R;
import com.ixberel.media17.business.PrefsManager;
import com.ixberel.media17.modules.E7Help.adapter.E7HelpAdapter;
import com.ixberel.media17.modules.E7Help.contract.E7HelpContract;
import com.ixberel.media17.modules.E7Help.model.E7HelpModel;
import com.ixberel.media17.modules.E7Help.presenter.E7HelpPresenter;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Help list screen backed by E7HelpPresenter. On close it records the time in preferences.
 */
public class E7HelpActivity extends BaseActivity {
    private RecyclerView helpRecyclerView;
    private E7HelpAdapter helpAdapter;
    private ProgressBar progressBar;
    private E7HelpPresenter helpLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.e7_help);
        initViews();
        setupRecyclerView();
	}
	
	private void initViews(){
        helpRecyclerView = (RecyclerView) findViewById(R.id.help_recycle_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
	}

    /**
     * Must run after initViews, because loadHelpData shows progressBar and setupRecyclerView uses
     * the views it looks up.
     */
    private void setupRecyclerView() {
        helpRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        setupTitleBar();
        loadHelpData();
    }

	private void setupTitleBar(){
        RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.title_bar);
        TextView titleName = (TextView) findViewById(R.id.title_name);
        titleName.setText(getString(R.string.butler_title));
        
        ImageView left = (ImageView)findViewById(R.id.img_left);
        left.setImageResource(R.drawable.btn_rrow_selector);
        left.setVisibility(View.VISIBLE);
        left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
        });
	}

    private void loadHelpData() {
        // onLoaded may fire more than once. The first call creates and attaches the adapter, and
        // later calls reuse it through setData and refresh.
        helpLoader = new E7HelpPresenter(this, new E7HelpContract.LoadCallback() {
            @Override
            public void onLoaded(ArrayList<E7HelpModel> list) {
                if (progressBar.getVisibility() != View.GONE) {
                    progressBar.setVisibility(View.GONE);
                }

                if (helpAdapter == null) {
                    helpAdapter = new E7HelpAdapter(E7HelpActivity.this, new E7HelpAdapter.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            // The isLoading check stops repeated load-more triggers during
                            // scrolling from starting overlapping requests.
                            if(!helpLoader.isLoading()){
                                helpLoader.loadData();
                            }
                        }
                    });
                    helpAdapter.setData(list);
                    helpRecyclerView.setAdapter(helpAdapter);
                } else {
                    helpAdapter.setData(list);
                    helpAdapter.refresh();
                }
            }
        });

        // Shown before loadData starts, so the first onLoaded call always finds it visible and
        // hides it.
        progressBar.setVisibility(View.VISIBLE);

        helpLoader.loadData();
    }

    @Override
    protected void onDestroy() {
        // Stores the current epoch milliseconds under "official12345". Any exception is only
        // printed, so super.onDestroy is still always reached.
        try{
            Calendar calendar = Calendar.getInstance();
            PrefsManager.getInstance(E7HelpActivity.this).putLong("official12345", calendar.getTime().getTime());

        }catch(Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
    }
}
