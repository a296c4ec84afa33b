/*
 * Default seed values: option lists for professions, call results and meeting results, and the
 * types and labels of the fields on a first and a second page. Each list is given twice, once as
 * an array and once as single constants, in the same order.
 */
package app.caldalia.crm.android.constants;

public interface DefaultSettingsConstants {

  /**
   * Holds the same sixteen strings, in the same order, as BUSINESS_OWNER through WORKER below;
   * they are separate literals, so editing a single constant leaves this array unchanged.
   */
  String[] PROFESSIONS = {"Business Owner", "Student", "Retired military", "Teacher", "Networker", "Sportsman", "Engineer", "Manager", "Seller", "Programmer", "Bank employee", "Accountant", "Director", "Photographer", "Artist", "Worker"
  };
  /**
   * Same five strings, in order, as MEETING_SCHEDULED through DID_NOT_TALK.
   */
  String[] CALL_RESULT = {"Meeting scheduled", "Next call scheduled", "Information shared", "No interest", "Did not talk"
  };
  /**
   * Same five strings, in order, as CONTRACT_SIGNED through REJECTED.
   */
  String[] MEETING_RESULT = {"Contract signed", "Next meeting scheduled", "Materials shared", "Considers joining", "Rejected"
  };
  /**
   * Lines up by index with FIRST_PAGE_LABELS and the single constants: index 3 holds 203, which is
   * TYPE_REFERRAL_LINK, labelled "Referral link". Editing one array without the other shifts that
   * pairing.
   */
  int[] FIRST_PAGE_TYPES = {200, 201, 202, 203, 204, 205, 206, 207, 208, 209
  };
  /**
   * Pairs by index with SECOND_PAGE_LABELS: index 1 holds 301, which is TYPE_FACEBOOK, labelled
   * "Facebook".
   */
  int[] SECOND_PAGE_TYPES = {300, 301, 302, 303, 304, 305, 306
  };
  String[] FIRST_PAGE_LABELS = {"Occupation", "MLM experience",
      "Product used", "Referral link", "Recommended by", "Contract made",
      "Package", "Business field 1", "Business field 2", "Business field 3"
  };
  String[] SECOND_PAGE_LABELS = {"Hobbies", "Facebook", "Twitter",
      "Vkontakte", "About field 1", "About field 2", "About field 3"
  };
  // Initial default data
  // Professions
  int TYPE_PROFESSIONS = 200;
  /**
   * TYPE_PROFESSIONS above is 200, the same as TYPE_OCCUPATION and FIRST_PAGE_TYPES[0], so any
   * lookup keyed by type treats them as one.
   */
  String BUSINESS_OWNER = "Business Owner";
  String STUDENT = "Student";
  String RETIRED_MILITARY = "Retired military";
  String TEACHER = "Teacher";
  String NETWORKER = "Networker";
  String SPORTSMAN = "Sportsman";
  String ENGINEER = "Engineer";
  String MANAGER = "Manager";
  String SELLER = "Seller";
  String PROGRAMMER = "Programmer";
  String BANK_EMPLOYEE = "Bank employee";
  String ACCOUNTANT = "Accountant";
  String DIRECTOR = "Director";
  String PHOTOGRAPHER = "Photographer";
  String ARTIST = "Artist";
  String WORKER = "Worker";
  // Call result
  int TYPE_CALL_RESULT = 3171;
  /**
   * TYPE_CALL_RESULT above (3171) and TYPE_MEETING_RESULT (3172) lie outside the 200s and 300s, so
   * they share no value with a page field type.
   */
  String MEETING_SCHEDULED = "Meeting scheduled";
  String NEXT_CALL_SCHEDULED = "Next call scheduled";
  String INFORMATION_SHARED = "Information shared";
  String NO_INTEREST = "No interest";
  String DID_NOT_TALK = "Did not talk";
  // Meeting result
  int TYPE_MEETING_RESULT = 3172;
  String CONTRACT_SIGNED = "Contract signed";
  String NEXT_MEETING_SCHEDULED = "Next meeting scheduled";
  String MATERIAL_SHARED = "Materials shared";
  String CONSIDERS_JOINING = "Considers joining";
  String REJECTED = "Rejected";
  // Occupation
  int TYPE_OCCUPATION = 200;
  String OCCUPATION = "Occupation";
  // Mlm experience
  int TYPE_MLM_EXPERIENCE = 201;
  String MLM_EXPERIENCE = "MLM experience";
  // Product used
  int TYPE_PRODUCT_USED = 202;
  String PRODUCT_USED = "Product used";
  // Referral link
  int TYPE_REFERRAL_LINK = 203;
  String REFERRAL_LINK = "Referral link";
  // Recommended by
  int TYPE_RECOMMENDED_BY = 204;
  String RECOMMENDED_BY = "Recommended by";
  // Contract made
  int TYPE_CONTACT_MADE = 205;
  String CONTRACT_MADE = "Contract made";
  // Package
  int TYPE_PACKAGE = 206;
  String PACKAGE = "Package";
  // Business fields
  int CUSTOM_FIELD1_PAGE1 = 207;
  int CUSTOM_FIELD2_PAGE1 = 208;
  int CUSTOM_FIELD3_PAGE1 = 209;
  String BUSINESS_FIELD1 = "Business field 1";
  String BUSINESS_FIELD2 = "Business field 2";
  String BUSINESS_FIELD3 = "Business field 3";
  // Hobbies
  int TYPE_HOBBIES = 300;
  String HOBBIES = "Hobbies";
  // Facebook
  int TYPE_FACEBOOK = 301;
  String FACEBOOK = "Facebook";
  // twitter
  int TYPE_TWITTER = 302;
  String TWITTER = "Twitter";
  // vkontakte
  int TYPE_VKONTAKTE = 303;
  String VKONTAKTE = "Vkontakte";
  // about fields
  int CUSTOM_FIELD1_PAGE2 = 304;
  int CUSTOM_FIELD2_PAGE2 = 305;
  int CUSTOM_FIELD3_PAGE2 = 306;
  String ABOUT_FIELD1 = "About field 1";
  String ABOUT_FIELD2 = "About field 2";
  String ABOUT_FIELD3 = "About field 3";
}
