/*
 * Splits one string passed in into a list, lets the user tap an entry, and sends that entry back
 * to the caller before closing.
 */
package loco.shopper.thailand.search_tags;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Arrays;

import loco.shopper.thailand.R;

/**
 * Lists the tags of the last search (extra "SEARCHED_TAGS", joined with ", ") and returns the one
 * tapped as "TAG_CHOSEN" with RESULT_OK. Back returns RESULT_CANCELED.
 */
public class SelectSearchTag extends AppCompatActivity
{
    /**
     * Backs the ArrayAdapter directly, so a list position is also an index into this list.
     */
    private ArrayList<String> tags = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_search_tag);
        setTitle(R.string.main_select_search_tag_title);

        String searchedTags = getIntent().getStringExtra("SEARCHED_TAGS");
        // A null or empty extra leaves the list empty. Splitting "" would instead produce one
        // blank entry. "pizza, sushi" gives two tags, while "pizza,sushi" without the space stays
        // as one tag.
        if (searchedTags != null && searchedTags.length() > 0)
        {
            tags.addAll(Arrays.asList(searchedTags.split(", ")));
        }

        ListView tagListView = (ListView) findViewById(R.id.select_search_tag_list);
        tagListView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, tags));
        tagListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                Intent result = new Intent();
                // The tapped text goes back unchanged, for example "sushi".
                result.putExtra("TAG_CHOSEN", tags.get(position));
                setResult(RESULT_OK, result);
                finish();
                // Called right after finish, this sets the animation used as the screen closes.
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
            }
        });
    }
}
