/*
 * Lets an Activity pick an entry from the device contacts and turn it into a ContactModel, and
 * checks a mobile number's format. pickContact opens the picker; the host Activity must pass its
 * onActivityResult arguments to readContact, which reads the display name and the contact's first
 * phone number.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.zalnovo.Kindergarten.model.ContactModel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactPicker {
	private Activity activity;
	private String phoneNumber;
	public ContactPicker(Activity activity){
		this.activity=activity;
	}
	public void pickContact(int requestCode){
		Intent intent=new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
		
		activity.startActivityForResult(intent, requestCode);
	}
	public ContactModel readContact(int requestCode,int resultCode,Intent data){
		ContactModel model=new ContactModel();
		// Any other result, such as a cancelled pick, returns a model with no name or phone set.
		if(resultCode==Activity.RESULT_OK){
			ContentResolver cr=activity.getContentResolver();
			Uri contactData=data.getData();
			// managedQuery ties this cursor's lifecycle to the Activity, which is why only the
			// phones cursor is closed here.
			Cursor c=activity.managedQuery(contactData, null, null, null, null);
			c.moveToFirst();
			String name=c.getString(c.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			model.setUser_name(name);
			String contactId=c.getString(c.getColumnIndex(ContactsContract.Contacts._ID));
			Cursor phones=cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,
					ContactsContract.CommonDataKinds.Phone.CONTACT_ID+" = "+contactId, null, null);
			// only the first phone number is taken
			if(phones.moveToNext()){
				// The field keeps the last number read, so after picking a contact with no phone
				// it still holds the previous one.
				phoneNumber=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
				model.setUser_phone(phoneNumber);
			}
			phones.close();
		}
		return model;
	}
	
	public boolean isValidPhone(String phone){
		boolean isValid=false;  
        // Eleven digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more. 13812345678
        // passes; 12812345678 fails on its second digit.
        String expression="^[1][34578][0-9]{9}$";  
        CharSequence inputStr=phone;  
        Pattern pattern=Pattern.compile(expression);  
        Matcher matcher=pattern.matcher(inputStr);  
        if(matcher.matches()){  
            isValid=true;  
        } 
		return isValid;
	}
}
