/*
 * Lists entries from the shared PlaceData and, on a tap, opens the activity class named by the
 * "class" argument, passing the chosen row's id and path. onCreate resolves that class, picks the
 * title from it and starts the list load. onStop cancels the load. onSaveInstanceState stores the
 * class name, so a recreated activity resolves the same target.
 */
package jp.co.pelralor.pnpostoffice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.ListView;

import java.util.List;
import java.util.Map;

import jp.co.pelralor.pnpostoffice.db.DatabaseHelper;
import jp.co.pelralor.pnpostoffice.lib.PlaceData;

public class SearchPrefListViewActivity extends BaseListActivity {

    private Class<?> mNext = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_pref);
        
        // The bundle is read for the "class" key, the same key onSaveInstanceState writes.
        Bundle extras = getArguments(savedInstanceState);
        try {
            mNext = Class.forName(extras.getString("class"));
        } catch (ClassNotFoundException e) {
        }
        // The station title is used only when the target is LineListViewActivity; any other target
        // keeps the plain title.
        if (mNext.equals(LineListViewActivity.class)) {
            setTitle(R.string.title_stationpref);
        } else {
            setTitle(R.string.title_pref);
        }
        PlaceData placeData = PlaceData.load();

        // Starts the list load in PlaceData with this activity as the receiver; onStop cancels it.
        placeData.showPrefList(this);
    }
    
    @Override
    protected void onStop() {
        PlaceData placeData = PlaceData.load();

        placeData.cancelShowPrefList();
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("class", mNext.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.search, menu);

        return super.onCreateOptionsMenu(menu);
    }    

    /**
     * Delegates to the two-argument setList with DatabaseHelper.kVENUE_NAME as the key for each
     * row map.
     */
    public void setList(List<Map<String,?>> categories) {
        setList(categories, DatabaseHelper.kVENUE_NAME);
    }
    
    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        
        // Each row is a map whose "id" and "path" strings are forwarded unchanged as the "pref_id"
        // and "path" extras.
        Map<String, ?> d = (Map<String, ?>) l.getAdapter().getItem(position);
        String pref_id = (String) d.get("id");
        String path = (String) d.get("path");
        
        Intent newIntent = new Intent(this, mNext);
        newIntent.putExtra("pref_id", pref_id);
        newIntent.putExtra("path", path);
        
        startActivity(newIntent);
    }
}
