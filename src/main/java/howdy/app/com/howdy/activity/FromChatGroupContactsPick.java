/*
 * Lets the user pick either one phone contact or a whole contacts group, and hands the chosen
 * phone number or numbers to ContactFromGroupContacts. onCreate queries every phone row sorted by
 * display name, and LoadContact reads those rows in the background into selectUsers, then binds
 * the contacts list. Tapping the group tab, or swiping left on the contacts list, calls
 * loadContactGroups, which builds one row per contacts group with its member count. Tapping a
 * group row starts a worker thread that collects the members' numbers and then, on the UI thread,
 * shows an invite dialog. The search box filters whichever list is on screen, chosen by the
 * visibility of view_contact.
 */
package howdy.app.com.howdy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import howdy.app.com.howdy.R;
import howdy.app.com.howdy.adapters.GroupContactsAdapter;
import howdy.app.com.howdy.adapters.GroupContactsItems;
import howdy.app.com.howdy.session.SelectGroupUser;
import howdy.app.com.howdy.session.SelectUser;
import howdy.app.com.howdy.utils.CommonUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields are set in onCreate or by the tab handlers and are read later by listeners.
 * alContactNumbers, hs, showNoGroupsAvailable and p are also written from the group worker thread.
 */
public class FromChatGroupContactsPick extends Activity {
	String page = "";
	ListView listView;
	ListView group_list;

	ContentResolver resolver;
	SearchView search;
	/**
	 * Filled by LoadContact.doInBackground; the contacts click listener reads it by row position.
	 */
	ArrayList<SelectUser> selectUsers;
	SelectUserAdapter adapter;
	ArrayList<String> usernames_list;

	ArrayList<SelectGroupUser> selectGroupUsers;
	GroupContactsAdapter itemsAdapter;
	DoGroupListAdapter dogroupListAdapter;
	SelectUserGroupAdapter groupadapter;

	/**
	 * Rebuilt by each loadContactGroups call. The group click handler reads the group id and the
	 * member count from it.
	 */
	ArrayList<GroupContactsItems> itemsArrayList;

	ArrayList<String> array_room_id;
	/**
	 * phones is opened in onCreate and is read to the end and closed by LoadContact.
	 */
	Cursor phones, email;
	ArrayList<String> arrayList_strings;
	ArrayList<String> array_phone_no;
	StringBuilder builder;
	ProgressDialog dialog;

	Handler handler;
	DoGroupObjectclass doGroupObjectclass;

	// Toast message when there is no group Contacts
	TextView txtview_toast_nogroup;
	// DoGroup
	List<SelectUser> temp;
	ListView do_group_list;
	List<DoGroupObjectclass> dogroupobjectclassArrayList;
	// GroupContacts and Contacts XML Declarations

	TextView txtview_contact, txtview_group, txtview_do_group;
	RelativeLayout rly_contact, rly_group, rly_back_arrow, rly_do_group;
	ImageView img_call, img_do_group;
	View view_contact, view_group, view_do_group;
	/**
	 * Worker thread that reads the tapped group's numbers; a new one is assigned on each group
	 * tap.
	 */
	Thread p;
	/**
	 * showNoGroupsAvailable stays null until a group query returns at least one member row, and
	 * nothing here resets it. So the "no group" message appears only while no group with members
	 * has been read since this activity started.
	 */
	String showNoGroupsAvailable, restrictHandler;
	String mobileNumber;

	/**
	 * Maps a group _id to its title. loadContactGroups adds to it without clearing it, so entries
	 * from earlier loads stay.
	 */
	HashMap<String, String> hmGroupIdTitle = new HashMap<String, String>();
	/**
	 * Group ids in query order. getContacts takes the title from index 0 and removes that entry
	 * when done.
	 */
	ArrayList<String> alGroupIds = new ArrayList<String>();
	/**
	 * Maps each row item added to itemsArrayList to its group id, so a tap can find the id from
	 * the tapped item.
	 */
	HashMap<GroupContactsItems, String> groupIds = new HashMap<GroupContactsItems, String>();

	/**
	 * Collects the phone numbers of the group being read; a tap replaces it with a new list.
	 */
	ArrayList<String> alContactNumbers = new ArrayList<String>();
	/**
	 * Scratch set used to drop exact duplicate numbers from alContactNumbers; it is cleared after
	 * each use.
	 */
	Set<String> hs;

	/**
	 * Shown while a group's numbers are read; both outcomes of the worker dismiss it on the UI
	 * thread.
	 */
	ProgressDialog groupContactsReadingDialog;
	Runnable runnable = null;

	/**
	 * Copied from CommonUtils.title and used in the invite message as the name of the destination.
	 */
	String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pickcontact);
		hs = new HashSet<>();
		arrayList_strings = new ArrayList<String>();
		array_phone_no = new ArrayList<String>();
		title = CommonUtils.title;
		selectUsers = new ArrayList<SelectUser>();
		selectGroupUsers = new ArrayList<SelectGroupUser>();

		resolver = getContentResolver();
		listView = (ListView) findViewById(R.id.contacts_list);
		group_list = (ListView) findViewById(R.id.group_list);
		// Sorting by display name decides list order, and it also decides which contact keeps a
		// number shared by several contacts (see LoadContact).
		phones = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");

		// The adapter stays null until onPostExecute runs, which is why the search listener checks
		// it for null.
		new LoadContact().execute();
		txtview_contact = (TextView) findViewById(R.id.txtview_contact);
		txtview_group = (TextView) findViewById(R.id.txtview_group);
		txtview_toast_nogroup = (TextView) findViewById(R.id.txtview_toast_nogroup);
		rly_contact = (RelativeLayout) findViewById(R.id.rly_contact);

		rly_group = (RelativeLayout) findViewById(R.id.rly_group);

		img_call = (ImageView) findViewById(R.id.img_call);
		img_call.setBackgroundResource(R.drawable.call_symbol);
		view_contact = (View) findViewById(R.id.view_contact);
		view_group = (View) findViewById(R.id.view_group);
		rly_back_arrow = (RelativeLayout) findViewById(R.id.rly_back_arrow);

		search = (SearchView) findViewById(R.id.searchView);
		search.setQueryHint(getString(R.string.contact_pick_goto_event_search_contacts));
		// Resolves the framework's search text view id by name. The same id is cast below to
		// AutoCompleteTextView.
		int id = search.getContext().getResources().getIdentifier("android:id/search_src_text", null, null);
		TextView textView = (TextView) search.findViewById(id);
		textView.setTextColor(Color.WHITE);

		int buttonId = search.getContext().getResources().getIdentifier("android:id/search_button", null, null);

		ImageView img = (ImageView) search.findViewById(buttonId);
		img.setImageResource(R.drawable.search_view_search_icon);

		AutoCompleteTextView searchText = (AutoCompleteTextView) search.findViewById(id);
		// Reflection on private framework fields. If a field is missing on the running platform,
		// the exception is caught and printed and the default look stays. The hint icon gets zero
		// bounds, so it takes no space.
		try {
			Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
			mCursorDrawableRes.setAccessible(true);
			mCursorDrawableRes.set(searchText, 0);

			Field fld = SearchView.class.getDeclaredField("mSearchHintIcon");
			fld.setAccessible(true);
			Drawable mSearchHintIcon = (Drawable) fld.get(search);
			mSearchHintIcon.setBounds(0, 0, 0, 0);

		} catch (Exception e) {
			e.printStackTrace();
		}

		search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String query) {
				// The contacts tab counts as active while its underline view_contact is visible;
				// both tab handlers switch that underline.
				if (view_contact.getVisibility() == View.VISIBLE) {
					if (adapter != null)
						adapter.filter(query);
				} else {
					if (itemsAdapter != null)
						itemsAdapter.filter(query);
				}
				// Returning false leaves the SearchView's default handling in place.
				return false;
			}
		});

		rly_back_arrow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();

			}
		});

		// Only a left swipe does anything, and it does the same as tapping the group tab.
		listView.setOnTouchListener(new OnSwipeTouchListener(getApplicationContext()) {
			@Override
			public void onSwipeTop() {

			}

			public void onSwipeRight() {

			}

			public void onSwipeLeft() {

				// setQuery("") fires onQueryTextChange("") while view_contact is still visible.
				// This resets the contacts filter before the tab switches.
				search.setQuery("", false);
				search.clearFocus();
				view_contact.setVisibility(View.GONE);
				view_group.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				group_list.setVisibility(View.VISIBLE);
				txtview_toast_nogroup.setVisibility(View.GONE);
				txtview_contact.setTextColor(Color.parseColor("#000000"));
				txtview_group.setTextColor(Color.parseColor("#A20215"));
				img_call.setBackgroundResource(R.drawable.call_symbol_red);

				// Groups are reloaded every time this tab is shown, which replaces itemsArrayList,
				// groupIds and itemsAdapter.
				loadContactGroups();
			}

			public void onSwipeBottom() {

			}

		});

		rly_contact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cleared while the group tab is still active, so any group filter is reset
				// through itemsAdapter before the switch.
				search.setQuery("", false);
				search.clearFocus();
				view_contact.setVisibility(View.VISIBLE);
				view_group.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				group_list.setVisibility(View.GONE);
				txtview_toast_nogroup.setVisibility(View.GONE);

				txtview_contact.setTextColor(Color.parseColor("#A20215"));
				txtview_group.setTextColor(Color.parseColor("#000000"));
				img_call.setBackgroundResource(R.drawable.call_symbol);

			}
		});

		rly_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Same steps as the left swipe on the contacts list.
				search.setQuery("", false);
				search.clearFocus();
				view_contact.setVisibility(View.GONE);
				view_group.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				group_list.setVisibility(View.VISIBLE);
				txtview_toast_nogroup.setVisibility(View.GONE);
				txtview_contact.setTextColor(Color.parseColor("#000000"));
				txtview_group.setTextColor(Color.parseColor("#A20215"));
				img_call.setBackgroundResource(R.drawable.call_symbol_red);

				loadContactGroups();

			}
		});

        // On Group List Click

		group_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// The search box filters itemsArrayList, so the tapped row's group id is looked up
				// from its item, not from its position.
				final String groupId = groupIds.get(itemsArrayList.get(position));
				// A fresh list, so numbers from a group tapped earlier are not counted again.
				alContactNumbers = new ArrayList<String>();
				groupContactsReadingDialog = new ProgressDialog(FromChatGroupContactsPick.this);
				groupContactsReadingDialog.setMessage("Syncing your contact groups. Please wait...");
				// The dialog cannot be cancelled, which blocks further taps until the worker
				// dismisses it.
				groupContactsReadingDialog.setCancelable(false);
				groupContactsReadingDialog.show();

				// Cursor work runs on this thread, and every view change is posted back with
				// runOnUiThread.
				class PrimeThread extends Thread {
					@Override
					public void run() {

						String[] PROJECTION = new String[] { ContactsContract.Data.DISPLAY_NAME,
								ContactsContract.Data.CONTACT_ID };
						// Group membership rows hold the group's row id in DATA1. The MIMETYPE
						// clause limits the match to those rows, and the id is bound through the ?
						// argument.
						String WHERE = ContactsContract.Data.DATA1 + "= ?"
								+ " AND "
								+ ContactsContract.Data.MIMETYPE
								+ "='vnd.android.cursor.item/group_membership'";

						String[] args = new String[] { String.valueOf(groupId) };

						Cursor peoples = getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, WHERE,
								args, null);
						if (peoples != null && peoples.moveToFirst()) {
							showNoGroupsAvailable = "fulFilled";
							// Counts members for whom the phone query returns no row.
							int noPhoneCount = 0;

							do {
								long CONTACT_ID = peoples.getLong(peoples.getColumnIndex("contact_id"));

								String number = null;

								// One phone query per member. The numeric contact id is joined
								// straight into the selection.
								Cursor peopleNumbers = getContentResolver().query(
										ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {
												ContactsContract.CommonDataKinds.Phone.NUMBER },
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + CONTACT_ID, null,
										null);

								if (peopleNumbers != null && peopleNumbers.moveToFirst()) {
									int numberIdx = peopleNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
									do {
										number = peopleNumbers.getString(numberIdx);
										// Dedup trace: list [A] plus A gives [A, A], then hs
										// becomes {A} and the list becomes [A]. Only exact strings
										// merge here, so "555-1234" and "5551234" both stay until
										// separators are stripped below. Afterwards the list
										// follows HashSet order.
										alContactNumbers.add(number);
										hs.addAll(alContactNumbers);
										alContactNumbers.clear();
										alContactNumbers.addAll(hs);
										hs.clear();
										Log.e("running", "running");
									} while (peopleNumbers.moveToNext());
									peopleNumbers.close();

								} else {
									noPhoneCount++;
									if (peopleNumbers != null) {
										peopleNumbers.close();
									}
								}

							} while (peoples.moveToNext());

							peoples.close();

							// toString gives the form "[a, b]", which is stripped below. It is
							// copied into a final local so the UI runnable can use it.
							final String contactsList = alContactNumbers.toString();
							final int noPhoneTotal = noPhoneCount;

							runOnUiThread(new Runnable() {
								public void run() {
									groupContactsReadingDialog.dismiss();

									final String groupTitle = hmGroupIdTitle.get(groupId);
									// This is the membership row count from loadContactGroups, so
									// it includes members without a number.
									final String noOfContacts = String
											.valueOf(itemsArrayList.get(position).getContactsCount());

									// Trace: "[+1 (555) 123-4567, 555-1234]" becomes
									// "+15551234567,5551234". Removing spaces also removes them
									// from the ", " separators, so splitting on "," works.
									String contactsList2 = contactsList.replace("[", "").replace("]", "")
											.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
									// Split the Contacts into ArrayList<String>
									ArrayList<String> contactsList3 = contactsList2.isEmpty() ? new ArrayList<String>()
											: new ArrayList<String>(Arrays.asList(contactsList2.split(",")));
									// Convert ArrayList to set<String> to remove
									// all duplicate values
									final Set<String> contacts = new HashSet<String>(contactsList3);
									Log.e("contactsList-befor", "" + contactsList2);

									final Dialog dialog = new Dialog(FromChatGroupContactsPick.this);
									dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
									dialog.setContentView(R.layout.dialog_box_in_contact_page);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									dialog.setCanceledOnTouchOutside(false);
									dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
									TextView msgtext = (TextView) dialog.findViewById(R.id.textView_display_msg);
									RelativeLayout btn_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);
									RelativeLayout btn_cancel = (RelativeLayout) dialog
											.findViewById(R.id.rly_button_cancel);
									TextView ok_text = (TextView) dialog.findViewById(R.id.textView_btn_ok);
									ok_text.setText("Invite");
									// This is the number of group members for whom no phone row
									// was found.
									final String lostContacts = String.valueOf(noPhoneTotal);

									// The counts need not add up. Example: 4 members, one with two
									// numbers and one with none, give "invite (4) out of 4" and
									// "(1) don't have phone number".
									String message = "You are about to invite (" + contacts.size() + ") out of "
											+ noOfContacts + " contacts from " + groupTitle + " to " + title + ". ("
											+ lostContacts + ") don't have phone number.";

									msgtext.setText(message);

									btn_ok.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											// The dialog closes first in both paths, so it does
											// not outlive the finished activity.
											dialog.cancel();
											// No member has a phone number, so there is nobody to
											// invite.
											if (contacts.isEmpty()) {
												return;
											}

											// The stripped comma-separated string goes as
											// mobileNumber, with is_group "1" and the distinct
											// count in parentheses. finish() then closes this
											// screen.
											Intent intent = new Intent(FromChatGroupContactsPick.this,
													ContactFromGroupContacts.class);
											intent.putExtra("View_id", "1");
											intent.putExtra("is_group", "1");
											intent.putExtra("group_count", "(" + contacts.size() + ")");
											intent.putExtra("mobileNumber", contactsList2);
											intent.putExtra("group_id_in_select_group", "0");
											startActivity(intent);
											finish();

										}
									});

									btn_cancel.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// Cancel only closes the dialog and leaves the user on
											// the group list.
											dialog.cancel();

										}
									});
									dialog.show();
								}
							});

						} else {
							// Reached when the group has no member rows or the query returned
							// null.
							if (peoples != null) {
								peoples.close();
							}

							runOnUiThread(new Runnable() {
								public void run() {
									// The empty-group message replaces the list only if no group
									// with members has been read yet.
									if (showNoGroupsAvailable == null) {
										txtview_toast_nogroup.setVisibility(View.VISIBLE);
										group_list.setVisibility(View.GONE);
									}
									String contactsList = alContactNumbers.toString();
									groupContactsReadingDialog.dismiss();
								}
							});
						}

						p.interrupt();
					}

				}
				// A new thread is created for each tap. p is assigned before start, so run() can
				// refer to it.
				p = new PrimeThread();
				p.start();

			}
		});

	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes this activity, and ContactFromGroupContacts is then started
		// with View_id "0".
		super.onBackPressed();
		Intent returnIntent = new Intent(FromChatGroupContactsPick.this, ContactFromGroupContacts.class);
		returnIntent.putExtra("View_id", "0");
		startActivity(returnIntent);
		finish();
	}

	/**
	 * Runs on the UI thread. It lists all groups, then makes one count query per group. Each group
	 * becomes a row holding its title, member count and id.
	 */
	private void loadContactGroups() {
		itemsArrayList = new ArrayList<GroupContactsItems>();
		alGroupIds = new ArrayList<String>();
		groupIds = new HashMap<GroupContactsItems, String>();

		String[] projection = new String[] { ContactsContract.Groups._ID, ContactsContract.Groups.TITLE };

		Cursor cursor = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, null, null, null);
		// The JSON keys read below match the projected column names _id and title.
		JSONArray jsonArray = CommonUtils.cur2Json(cursor);

		// With zero groups, the earlier adapter and list contents are left in place.
		if (jsonArray.length() > 0) {
			for (int i = 0; i < jsonArray.length(); i++) {
				try {
					JSONObject object = jsonArray.getJSONObject(i);
					String groupId = object.getString("_id");
					final String groupTitle = object.getString("title");
					hmGroupIdTitle.put(groupId, groupTitle);
					alGroupIds.add(groupId);
					String[] PROJECTION = new String[] { ContactsContract.Data.DISPLAY_NAME,
							ContactsContract.Data.CONTACT_ID };
					String WHERE = ContactsContract.Data.DATA1 + "= ?" + " AND "
							+ ContactsContract.Data.MIMETYPE + "='vnd.android.cursor.item/group_membership'";

					String[] args = new String[] { String.valueOf(groupId) };

					Cursor peoples = getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, WHERE,
							args, null);

					// Counts membership rows, so members with or without phone numbers are both
					// included.
					int count = peoples.getCount();
					peoples.close();

					GroupContactsItems items = new GroupContactsItems();
					items.setGroupTitle(groupTitle);
					items.setContactsCount("" + count);
					items.setGroupId(groupId);
					itemsArrayList.add(items);
					groupIds.put(items, groupId);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// A new adapter over the shared itemsArrayList is bound on each pass; the one
				// bound after the last group covers every row.
				itemsAdapter = new GroupContactsAdapter(this, R.layout.lv_goup_contacts, itemsArrayList);
				group_list.setAdapter(itemsAdapter);
			}
		}

	}

	/**
	 * Reads one group's numbers on the calling thread and shows the same invite dialog. It takes
	 * the title from alGroupIds index 0, so the group passed in is expected to be the first
	 * pending id. It also dismisses groupContactsReadingDialog, so that dialog must already exist.
	 */
	private void getContacts(String groupId) {

		String[] PROJECTION = new String[] { ContactsContract.Data.DISPLAY_NAME, ContactsContract.Data.CONTACT_ID };

		String WHERE = ContactsContract.Data.DATA1 + "= ?" + " AND " + ContactsContract.Data.MIMETYPE
				+ "='vnd.android.cursor.item/group_membership'";

		String[] args = new String[] { String.valueOf(groupId) };

		Cursor peoples = getContentResolver().query(ContactsContract.Data.CONTENT_URI, PROJECTION, WHERE, args, null);
		if (peoples != null && peoples.moveToFirst()) {
			// Same membership query and per-member phone lookup as the worker thread, but members
			// without numbers are not counted.
			showNoGroupsAvailable = "fulFilled";

			do {

				long CONTACT_ID = peoples.getLong(peoples.getColumnIndex("contact_id"));

				String number = null;

				Cursor peopleNumbers = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER },
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + CONTACT_ID, null, null);

				if (peopleNumbers != null && peopleNumbers.moveToFirst()) {
					int numberIdx = peopleNumbers.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
					do {
						number = peopleNumbers.getString(numberIdx);
						// Same add-then-rebuild-from-set dedup as in the worker thread.
						alContactNumbers.add(number);
						hs.addAll(alContactNumbers);
						alContactNumbers.clear();
						alContactNumbers.addAll(hs);
						hs.clear();

					} while (peopleNumbers.moveToNext());
					peopleNumbers.close();

				}

			} while (peoples.moveToNext());

			peoples.close();

			final String contactsList = alContactNumbers.toString();
			GroupContactsItems items = new GroupContactsItems();
			items.setGroupTitle(hmGroupIdTitle.get(alGroupIds.get(0)));
			items.setContactsCount("" + alContactNumbers.size());
			items.setContactsArray(contactsList);
			groupContactsReadingDialog.dismiss();
			final String groupTitle = hmGroupIdTitle.get(alGroupIds.get(0));
			// Here the total is the number of distinct raw numbers, not the number of members.
			final String noOfContacts = "" + alContactNumbers.size();

			String contactsList2 = contactsList.replace("[", "").replace("]", "").replace(" ", "").replace("(", "")
					.replace(")", "").replace("-", "");
			// Split the Contacts into ArrayList<String>
			ArrayList<String> contactsList3 = new ArrayList<String>(Arrays.asList(contactsList2.split(",")));
			// Convert ArrayList to set<String> to remove all duplicate values
			final Set<String> contacts = new HashSet<String>(contactsList3);
			Log.e("contactsList-befor", "" + contactsList2);

			final Dialog dialog = new Dialog(FromChatGroupContactsPick.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.dialog_box_in_contact_page);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setCanceledOnTouchOutside(false);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			TextView msgtext = (TextView) dialog.findViewById(R.id.textView_display_msg);

			RelativeLayout btn_ok = (RelativeLayout) dialog.findViewById(R.id.rly_button_ok);

			RelativeLayout btn_cancel = (RelativeLayout) dialog.findViewById(R.id.rly_button_cancel);
			TextView ok_text = (TextView) dialog.findViewById(R.id.textView_btn_ok);
			ok_text.setText("Invite");
			// The no-phone figure is the raw count minus the stripped distinct count. Raw
			// {"555-1234", "5551234"} gives 2 - 1 = 1. An empty list yields "" and split returns
			// one empty string, so contacts then has size 1.
			String message = "You are about to invite (" + contacts.size() + ") out of " + noOfContacts
					+ " contacts from " + groupTitle + " to " + title + ". ("
					+ (Integer.parseInt(noOfContacts) - contacts.size()) + ") don't have phone number.";
			msgtext.setText(message);

			btn_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.cancel();
					Intent intent = new Intent(FromChatGroupContactsPick.this, ContactFromGroupContacts.class);
					intent.putExtra("View_id", "1");
					intent.putExtra("is_group", "1");
					intent.putExtra("group_count", "(" + contacts.size() + ")");
					intent.putExtra("mobileNumber", contactsList2);
					intent.putExtra("group_id_in_select_group", "0");
					startActivity(intent);
					finish();
				}
			});

			btn_cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dialog.cancel();

				}
			});
			dialog.show();
			// Resets state so the next call starts empty and the next pending group id moves to
			// index 0.
			alContactNumbers.clear();
			alGroupIds.remove(0);
			restrictHandler = null;

		} else {

			// The same removal at index 0 happens when the group has no members, so the pending
			// ids stay in order.
			if (showNoGroupsAvailable == null) {
				txtview_toast_nogroup.setVisibility(View.VISIBLE);
				group_list.setVisibility(View.GONE);
			}
			String contactsList = alContactNumbers.toString();
			alContactNumbers.clear();
			alGroupIds.remove(0);
			restrictHandler = null;
		}
	}

	/**
	 * Reads the phones cursor opened in onCreate off the UI thread and binds the contacts list
	 * when done.
	 */
	class LoadContact extends AsyncTask<Void, Void, Void> {

		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// If the query returned null, nothing is read and an empty list is bound.
			if (phones != null) {
				phones.getCount();
				while (phones.moveToNext()) {
					String id = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
					String name = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
					String phoneNumber = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
					String emailAddress = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA2));
					String thumbUri = phones.getString(phones
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI));
					Bitmap photo = null;
					if (thumbUri != null) {
						try {
							// Decodes the contact thumbnail. If decoding fails, photo stays null.
							photo = MediaStore.Images.Media.getBitmap(resolver, Uri.parse(thumbUri));
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					// Strips separators to make the dedup key, for example "(555) 123-4567"
					// becomes "5551234567", which has length 10.
					String phone = phoneNumber.replace(" ", "").replace("(", "").replace(")", "").replace("-", "");
					int phone_number_length = phone.length();

					// Every normalized number is recorded, short ones included. Since rows arrive
					// sorted by name, the first contact by name keeps a number shared by several
					// contacts.
					if (!array_phone_no.contains(phone)) {

						array_phone_no.add(phone);

						// Numbers under 10 characters are skipped, for example "123-4567" becomes
						// "1234567", length 7. A leading "+" counts toward the length.
						if (phone_number_length >= 10) {

							SelectUser user = new SelectUser();
							user.setThumb(photo);
							user.setName(name);
							// Only spaces are removed here; the list click strips the remaining
							// separators.
							user.setPhone(phoneNumber.replace(" ", ""));
							// The email slot holds the contact id.
							user.setEmail(id);
							user.setCheckedBox(false);

							selectUsers.add(user);

						}

					}

				}

				phones.close();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			adapter = new SelectUserAdapter(selectUsers, FromChatGroupContactsPick.this);

			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					// The number is looked up by row position in selectUsers.
					SelectUser user = selectUsers.get(position);
					mobileNumber = selectUsers.get(position).getPhone();
					if (mobileNumber != null) {
						// Trace: "(555)123-4567" becomes "5551234567" before it is passed on.
						mobileNumber = mobileNumber.replace(" ", "");
						mobileNumber = mobileNumber.replace("-", "");
						mobileNumber = mobileNumber.replace("(", "");
						mobileNumber = mobileNumber.replace(")", "");
						// A single number is passed with is_group "0" and group_count "0", and
						// this screen then finishes.
						Intent intent = new Intent(FromChatGroupContactsPick.this, ContactFromGroupContacts.class);
						intent.putExtra("View_id", "1");
						intent.putExtra("is_group", "0");
						intent.putExtra("group_count", "0");
						intent.putExtra("mobileNumber", mobileNumber);
						intent.putExtra("group_id_in_select_group", "0");
						startActivity(intent);
						finish();

					} else {

						// Shown when the picked contact has no stored phone string.
						Toast.makeText(getApplicationContext(), "No Contact", Toast.LENGTH_SHORT).show();
					}

				}
			});

			// Fast scrolling helps with long, name-sorted contact lists.
			listView.setFastScrollEnabled(true);

		}

	}

}
