/*
 * One step of a drill-down picker. Depending on the selectSchoolIndex argument, it lists school
 * levels, provinces, cities, districts or the schools of a region. Picking a level, province, city
 * or district does not navigate from here; it broadcasts the chosen id and the next RegionLevel to
 * every listener in the static list. At the school step, requestHandler loads the list through
 * SchoolManager. Picking a school sends it through schoolHandler, which then saves it to
 * AppPreferences and finishes the activity. A search box filters schools through LocationQuery.
 */
package com.dalvelix.pyrus.ui.school;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.dalvelix.pyrus.R;
import com.dalvelix.pyrus.adapter.GradeAdapter;
import com.dalvelix.pyrus.callback.OnItemSelectedListener;
import com.dalvelix.pyrus.model.RegionLevel;
import com.dalvelix.pyrus.bean.dao.youqu_school;
import com.dalvelix.pyrus.bean.social.Location;
import com.dalvelix.pyrus.db.AppPreferences;
import com.dalvelix.pyrus.db.wordlog.LocationQuery;
import com.dalvelix.pyrus.network.profile.SchoolManager;
import com.dalvelix.pyrus.ui.dialog.WaitDialog;
import com.dalvelix.pyrus.ui.wordbook.base.HelperFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SelectSchoolFragment extends HelperFragment implements OnItemClickListener{
	private View rootView;
	private LinearLayout searchLayout;
	private EditText searchEdit;
	private ImageView clearButton;
	private ListView resultList;
	private ViewFlipper resultFlipper;
	
	/**
	 * regionId is the parent id passed in. selectedId holds the id last picked at the city or
	 * district step.
	 */
	private int regionId, schoolLevel, selectedId;
	public int selectSchoolIndex;
	private List<Location> locations;
	private List<youqu_school> schools;
	private youqu_school selectedSchool;
	private GradeAdapter adapter = null;
	private WaitDialog loadingDialog;
	private Handler requestHandler, schoolHandler;

	/**
	 * Shared by every instance. CopyOnWriteArrayList lets a listener add or remove itself while
	 * notifyListeners is iterating.
	 */
	@SuppressWarnings("rawtypes")
	private static List<OnItemSelectedListener> listeners = new CopyOnWriteArrayList<OnItemSelectedListener>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_select_school, null);
		// Views are bound and arguments are read before setupOptions runs, because it needs both.
		bindViews();
		readArguments();
		setupOptions();
		return rootView;
	}
	
	private void readArguments() {
		// getArguments must not return null. Missing keys read as 0.
		Bundle args = getArguments();
		regionId = args.getInt("id");
		schoolLevel = args.getInt("schoolLevel");
		selectSchoolIndex = args.getInt("selectSchoolEnumIndex");
	}

	private void bindViews() {
		searchLayout = (LinearLayout) rootView.findViewById(R.id.search_layout);
		searchEdit = (EditText) rootView.findViewById(R.id.search_edit);
		clearButton = (ImageView) rootView.findViewById(R.id.search_edit_clear);
		resultList = (ListView) rootView.findViewById(R.id.result_list);
		resultFlipper = (ViewFlipper) rootView
				.findViewById(R.id.resultFlipper);
	}

	private void setupOptions() {
		// Created for every level, but only the school level's handlers ever show it.
		loadingDialog = new WaitDialog(activity);
		if (selectSchoolIndex == RegionLevel.EDU.level) {
			List<String> levels = new ArrayList<String>();
			levels.add("初中");
			levels.add("高中");
			adapter = new GradeAdapter(activity, levels);
			
		} else if (selectSchoolIndex == RegionLevel.PRO.level) {
			locations = LocationQuery.getInstance().getProvinces();
			List<String> pros = new ArrayList<String>();
			for (Location l : locations) {
				pros.add(l.getName());
			}
			adapter = new GradeAdapter(activity, pros);
			
		} else if (selectSchoolIndex == RegionLevel.CITY.level) {
			List<String> cities = new ArrayList<String>();
			locations = LocationQuery.getInstance().getCities(regionId);
			for (Location l : locations) {
				cities.add(l.getName());
			}
			adapter = new GradeAdapter(activity, cities);
			
		} else if (selectSchoolIndex == RegionLevel.DIS.level) {
			// Ids up to 4 are read with getRegionsByProvince, because the province step sends
			// those ids straight here and skips the city step.
			if (regionId <= 4)
				locations = LocationQuery.getInstance().getRegionsByProvince(regionId);
			else
				locations = LocationQuery.getInstance().getRegions(regionId);
			List<String> regions = new ArrayList<String>();
			for (Location l : locations) {
				regions.add(l.getName());
			}
			adapter = new GradeAdapter(activity, regions);
			
		} else if (selectSchoolIndex == RegionLevel.SCHOOL.level) {
			// No adapter is built for the school level. Message 0 starts the network load, and the
			// list stays without an adapter until showSchools sets one.
			createHandlers();
			requestHandler.sendEmptyMessage(0);
		}
		
		resultList.setAdapter(adapter);
		resultList.setOnItemClickListener(this);
		
		searchEdit.addTextChangedListener(searchWatcher);
		clearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setText fires searchWatcher, which sets the button INVISIBLE and searches with
				// an empty string. The next two lines then set it GONE and flip back to the list,
				// overriding what the watcher did.
				searchEdit.setText("");
				clearButton.setVisibility(View.GONE);
				resultFlipper.setDisplayedChild(0);
			}
		});
		
	}

	private void showLoading(String message) {
		loadingDialog.setMessage(message);
		loadingDialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {
		if (selectSchoolIndex == RegionLevel.EDU.level) {
			// At the level step the row position itself is sent as the id, so the first label
			// gives 0 and the second gives 1.
			notifyListeners(position, RegionLevel.PRO);
			
		} else if (selectSchoolIndex == RegionLevel.PRO.level) {
			RegionLevel nextLevel;
			// Provinces with ids up to 4 (the municipalities) skip the city step and go straight
			// to districts, as the district step reads them.
			if (locations.get(position).getId() <= 4) {
				nextLevel = RegionLevel.DIS;
			} else {
				nextLevel = RegionLevel.CITY;
			}
			notifyListeners(locations.get(position).getId(), nextLevel);
			
		} else if (selectSchoolIndex == RegionLevel.CITY.level) {
			selectedId = locations.get(position).getId();
			List<Location> regions = LocationQuery.getInstance().getRegions(
					selectedId);
			RegionLevel nextLevel;
			// A city whose region lookup returns a single entry named "null" has no districts, so
			// the flow goes straight to schools.
			if (regions.size() == 1
					&& regions.get(0).getName().equals("null")) {
				nextLevel = RegionLevel.SCHOOL;
			} else {
				nextLevel = RegionLevel.DIS;
			}
			notifyListeners(selectedId, nextLevel);
			
		} else if (selectSchoolIndex == RegionLevel.DIS.level) {
			selectedId = locations.get(position).getId();
			RegionLevel nextLevel = RegionLevel.SCHOOL;
			notifyListeners(selectedId, nextLevel);
			
		} else if (selectSchoolIndex == RegionLevel.SCHOOL.level) {
			// schools holds the list last set by showSchools or by the search. Its entry at the
			// tapped position becomes the selection that schoolHandler sends.
			selectedSchool = schools.get(position);
			schoolHandler.sendEmptyMessage(0);
		}
		
	}

	// 获取到学校之后显示
	void showSchools(List<youqu_school> schools) {
		// A null list leaves the current list and the search bar as they are. Only a loaded list
		// reveals the search layout.
		if (schools != null) {
			this.schools = schools;
			ArrayList<String> schoolNames = new ArrayList<String>();
			for (youqu_school s : schools) {
				schoolNames.add(s.getSchool_name());
			}

			adapter = new GradeAdapter(activity, schoolNames);
			resultList.setAdapter(adapter);
			searchLayout.setVisibility(View.VISIBLE);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void notifyListeners(int id, RegionLevel level) {
		for (@SuppressWarnings("rawtypes")
		OnItemSelectedListener listener : listeners) {
			listener.onSelect(id, level);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void addListener(OnItemSelectedListener listener) {
		// Duplicates are ignored, so a listener registered twice is still notified once per
		// selection.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	@SuppressWarnings("rawtypes")
	public static void removeListener(OnItemSelectedListener listener) {
		if (listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}
	
	TextWatcher searchWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (searchEdit.getText().length() > 0) {
				clearButton.setVisibility(View.VISIBLE);
			} else {
				clearButton.setVisibility(View.INVISIBLE);
			}
			// Each text change runs a LocationQuery search with the region, the level and the
			// current text. No results flips to the second child; otherwise the first child shows
			// a fresh adapter of school names.
			schools = LocationQuery.getInstance().searchSchools(regionId,
					schoolLevel, searchEdit.getText().toString());

			if (schools.size() == 0) {
				resultFlipper.setDisplayedChild(1);
			} else {
				resultFlipper.setDisplayedChild(0);

				ArrayList<String> schoolNames = new ArrayList<String>();
				for (youqu_school school : schools) {
					schoolNames.add(school.getSchool_name());
				}

				adapter = new GradeAdapter(activity, schoolNames);
				resultList.setAdapter(adapter);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};
	
	private void createHandlers(){
		requestHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				// Every code except 0 first closes the loading dialog. Code 0 is the request
				// itself, sent by setupOptions.
				if(msg.what!=0){
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				switch (msg.what) {
				case 0:// getschool from network
					showLoading("正在获取中，请稍候...");
					// requestHandler is handed to SchoolManager as the reply target. The cases
					// below handle replies 1 to 3.
					SchoolManager.getInstance().loadSchools(
							schoolLevel, regionId, requestHandler);
					break;
				case 1:// schools loaded
					@SuppressWarnings("unchecked")
					List<youqu_school> list = (List<youqu_school>)msg.obj;
					LocationQuery.getInstance().saveSchools(list);
					showSchools(list);
					break;

				case 2:
					uiHelper.showMessage("获取学校列表失败，请稍后再试");
					break;

				case 3:
					uiHelper.showMessage(getString(R.string.bad_network) + ",列表加载失败啦");
					break;

				default:
					break;
				}
				return false;
			}
		});
		
		schoolHandler = new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					// Code 0 comes from onItemClick after selectedSchool is set; both this step
					// and code 1 read it.
					showLoading("正在设置学校信息,请稍候...");
					SchoolManager.getInstance().setSchool(
							selectedSchool.getId(), schoolHandler);
					break;

				case 1:
					// On success the school's id and name go to AppPreferences, and the activity
					// returns result code 8 and finishes.
					AppPreferences.setSchoolId(activity,
							selectedSchool.getId());
					AppPreferences.setSchoolName(activity,
							selectedSchool.getSchool_name());
					activity.setResult(8);
					activity.finish();
					break;

				case 2:
					uiHelper.showMessage("设置学校信息失败，请稍后再试");
					break;

				case 3:
					uiHelper.showMessage(getString(R.string.bad_network));
					break;

				default:
					break;
				}
				// Here the dismiss runs after the switch, so for code 1 the activity is already
				// finishing when the dialog closes.
				if(msg.what!=0){
					if(loadingDialog!=null&&loadingDialog.isShowing()){
						loadingDialog.dismiss();
					}
				}
				return false;
			}
		});
	}
}
