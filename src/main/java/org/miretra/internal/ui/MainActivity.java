/*
 * Runs the main note list screen, keeping a list and an empty-state message in step with the
 * repository, an optional search query and the saved sort order. All display updates go through
 * refresh. With no query it reads notes through NoteQuery.empty(). With a query it searches all
 * notes via NoteSearchEngine. Either way it sorts, submits to the adapter and shows or hides the
 * empty view. refresh is triggered by debounced typing, repository change events, sort cycling,
 * closing search and onResume. onCreate must create the collaborators before buildContentView,
 * because the listeners and the list reference them.
 */
package org.miretra.internal.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.miretra.internal.b;
import org.miretra.internal.data.Note;
import org.miretra.internal.data.NoteChangeListener;
import org.miretra.internal.data.NoteEvent;
import org.miretra.internal.data.NoteFilter;
import org.miretra.internal.data.NoteQuery;
import org.miretra.internal.data.NoteRepository;
import org.miretra.internal.model.SearchResult;
import org.miretra.internal.search.NoteSearchEngine;
import org.miretra.internal.settings.AppSettings;
import org.miretra.internal.settings.SettingsStore;
import org.miretra.internal.util.Debouncer;

/**
 * The host activity for the note list UI.
 *
 * <p>Wires together the repository, the search engine, the settings store,
 * and the list adapter.
 */
public class MainActivity extends Activity implements NoteChangeListener {
  private NoteRepository repository;
  private SettingsStore settingsStore;
  private NoteSearchEngine searchEngine;
  private Debouncer searchDebouncer;
  private NoteListAdapter adapter;
  private EmptyStateView emptyView;
  private EditText searchField;
  /**
   * Current settings snapshot. It is replaced by cycleSortOrder and reloaded in onResume, so
   * changes made in SettingsActivity apply on return.
   */
  private AppSettings settings;
  /**
   * An empty string means no search is active. The field starts as "" and is only assigned "" or
   * watcher text, which is what refresh's isEmpty check relies on.
   */
  private String currentQuery = "";

  private View buildContentView() {
    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setLayoutParams(new ViewGroup.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    searchField = new EditText(this);
    searchField.setHint(b.a(new byte[]{}, new byte[]{}));
    searchField.setSingleLine(true);
    // The search field starts hidden and only becomes visible through toggleSearch.
    searchField.setVisibility(View.GONE);
    searchField.addTextChangedListener(new SimpleTextWatcher() {
      @Override
      public void onChanged(final String text) {
        // Text changes are not applied directly. currentQuery is assigned inside the submitted
        // runnable, so the query and the list change only when searchDebouncer runs it.
        searchDebouncer.submit(new Runnable() {
          @Override
          public void run() {
            currentQuery = text;
            refresh();
          }
        });
      }
    });

    FrameLayout content = new FrameLayout(this);
    ListView listView = new ListView(this);
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's item id is passed as the note id, so the adapter must report note ids for
        // the editor to open the right note.
        openEditor(adapter.getItemId(position));
      }
    });
    content.addView(listView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    // The empty view is layered over the list in the same FrameLayout. It starts hidden, and
    // refresh decides its message and visibility.
    emptyView = new EmptyStateView(this);
    emptyView.setMessage(
        b.a(new byte[]{}, new byte[]{}),
        b.a(new byte[]{}, new byte[]{}),
        b.a(new byte[]{}, new byte[]{}));
    emptyView.hide();
    content.addView(emptyView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    Button createButton = new Button(this);
    createButton.setText(b.a(new byte[]{}, new byte[]{}));
    createButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // -1L is the id passed when the editor should start a new note rather than load an
        // existing one.
        openEditor(-1L);
      }
    });

    root.addView(searchField, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    // A height of 0 with weight 1 makes the list area fill the space left between the search field
    // and the button.
    root.addView(content, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        0,
        1f));
    root.addView(createButton, new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    return root;
  }

  private void cycleSortOrder() {
    // The advanced sort order is stored back into settings and saved before refresh, so the
    // persisted order matches what is displayed.
    settings = settings.withSortOrder(settings.getSortOrder().next());
    settingsStore.save(settings);
    refresh();
  }

  private void openEditor(long noteId) {
    Intent intent = new Intent(this, NoteEditorActivity.class);
    intent.putExtra(NoteEditorActivity.EXTRA_NOTE_ID, noteId);
    startActivity(intent);
  }

  private void refresh() {
    List<Note> base;
    if (currentQuery.isEmpty()) {
      base = repository.getNotes(NoteQuery.empty());
    } else {
      List<Note> all = repository.getNotes();
      List<Note> matched = new ArrayList<Note>();
      // Search runs over the full note list, and only the matched notes are kept.
      List<SearchResult> results = searchEngine.search(all, currentQuery);
      for (SearchResult result : results) {
        matched.add(result.getNote());
      }
      base = matched;
    }
    // Sorting applies in both branches, so the saved sort order replaces whatever order the search
    // engine returned.
    base = NoteFilter.sort(base, settings.getSortOrder());
    adapter.submit(base);
    if (base.isEmpty()) {
      // Two empty cases get different messages. With no query the list is simply empty and an
      // action hint is shown. With a query nothing matched, and the null hint hides the action
      // line.
      if (currentQuery.isEmpty()) {
        emptyView.setMessage(
            b.a(new byte[]{}, new byte[]{}),
            b.a(new byte[]{}, new byte[]{}),
            b.a(new byte[]{}, new byte[]{}));
      } else {
        emptyView.setMessage(
            b.a(new byte[]{}, new byte[]{}),
            b.a(new byte[]{}, new byte[]{}),
            null);
      }
      emptyView.show();
    } else {
      emptyView.hide();
    }
  }

  private void toggleSearch() {
    // The result is the new state: true when the field is about to be shown.
    boolean visible = searchField.getVisibility() != View.VISIBLE;
    searchField.setVisibility(visible ? View.VISIBLE : View.GONE);
    // Hiding search clears the text and the query and refreshes at once, so the list is not left
    // filtered by a query that is no longer visible.
    if (!visible) {
      searchField.setText("");
      currentQuery = "";
      refresh();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    repository = NoteRepository.getInstance(this);
    settingsStore = new SettingsStore(this);
    searchEngine = new NoteSearchEngine();
    searchDebouncer = new Debouncer(UiConstants.SEARCH_DEBOUNCE_MS);
    settings = settingsStore.load();
    adapter = new NoteListAdapter(this);
    adapter.setShowPreviews(settings.isShowPreviews());
    repository.addListener(this);
    // The search index is built from the current notes before the first search can run.
    // onNotesChanged keeps it current afterwards.
    searchEngine.rebuildIndex(repository.getNotes());
    // No refresh happens here. The list is first populated by onResume, which follows onCreate.
    setContentView(buildContentView());
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    menu.add(0, MenuIds.SEARCH, 0,
        b.a(new byte[]{}, new byte[]{}));
    menu.add(0, MenuIds.SORT, 0,
        b.a(new byte[]{}, new byte[]{}));
    menu.add(0, MenuIds.SETTINGS, 0,
        b.a(new byte[]{}, new byte[]{}));
    menu.add(0, MenuIds.ABOUT, 0,
        b.a(new byte[]{}, new byte[]{}));
    return true;
  }

  @Override
  public void onDestroy() {
    // Unregistering stops the repository from calling onNotesChanged on a destroyed activity.
    repository.removeListener(this);
    // Cancelling any pending debounced search prevents a queued refresh from running after
    // destruction.
    searchDebouncer.cancel();
    super.onDestroy();
  }

  @Override
  public void onNotesChanged(NoteEvent event) {
    // The index is rebuilt before refresh so an active query sees added, edited or removed notes.
    searchEngine.rebuildIndex(repository.getNotes());
    refresh();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Returning true marks the item as handled. Unknown ids fall through to the default handling.
    switch (item.getItemId()) {
      case MenuIds.SEARCH:
        toggleSearch();
        return true;
      case MenuIds.SORT:
        cycleSortOrder();
        return true;
      case MenuIds.SETTINGS:
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
      case MenuIds.ABOUT:
        startActivity(new Intent(this, AboutActivity.class));
        return true;
      default:
        return super.onOptionsItemSelected(item);
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reloading settings here picks up changes from SettingsActivity, and the refresh also gives
    // the list its first contents after creation.
    settings = settingsStore.load();
    adapter.setShowPreviews(settings.isShowPreviews());
    refresh();
  }

}
