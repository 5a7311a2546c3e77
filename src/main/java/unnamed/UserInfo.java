/*
 * Builds a contact profile from two parallel lists, field names and their values, and derives the
 * age from them. It then fills a PropertyList of labeled lines in a fixed order and builds a
 * summary Element showing the status icon, the nickname, the age with the matching years word, sex
 * and location. The shorter constructor sets only status, address, nickname and phone, and fills
 * no properties or element. A static App instance serves as a registry from ids to profiles
 * through register and find.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

public final class UserInfo {
    private String age;
    public String nickname;
    public String phone;
    private Element element;
    private PropertyList props = new PropertyList();
    /**
     * Shared by all instances; register stores into it and find reads from it.
     */
    private static App registry = new App();
    /**
     * Field names matched by App.indexOf; a key's position in this array picks the case in the
     * constructor.
     */
    private static String[] fieldNames = {"Username", "Domain", "Nickname", "FirstName", "LastName", "Sex", "Birthday", "City_id", "Country_id", "Location", "Zodiac", "Phone", "mrim_status"};
    public int status;
    private int sex;
    private int zodiac;
    private String birthday;
    private String location = "";
    private String firstName;
    private String lastName;
    public String address;

    public UserInfo(int status, String address, String nickname, String phone) {
        this.status = status;
        this.address = address;
        this.nickname = nickname;
        this.phone = phone;
    }

    /**
     * now is the current time in seconds and is used only for the age.
     */
    public UserInfo(int now, PropertyList keys, PropertyList values) {
        String user = null;
        String domain = null;
        int count = keys.size();

        for(int i = 0; i < count; ++i) {
            // Empty values are skipped, and any exception while reading one field, such as a
            // number that does not parse, drops that field alone.
            try {
                String field = (String)values.get(i);
                if(field.length() != 0) {
                    switch(App.indexOf(keys.get(i), fieldNames)) {
                        case 0:
                            user = field;
                            break;
                        case 1:
                            domain = field;
                            break;
                        case 2:
                            this.nickname = field;
                            break;
                        case 3:
                            this.firstName = field;
                            break;
                        case 4:
                            this.lastName = field;
                            break;
                        case 5:
                            this.sex = Integer.parseInt(field);
                            break;
                        case 6:
                            this.birthday = field;
                            break;
                        case 7:
                            cityName(field);
                            break;
                        case 8:
                            countryName(field);
                            break;
                        case 9:
                            this.location = field;
                            break;
                        case 10:
                            this.zodiac = Integer.parseInt(field);
                            break;
                        case 11:
                            this.phone = field;
                            break;
                        case 12:
                            this.status = Integer.parseInt(field);
                            break;
                        default:
                            break;
                    }
                }
            } catch (Throwable ignored) {
            }
        }

        // A missing user or domain appears as the text null, since StringBuffer appends null
        // references that way.
        this.address = new StringBuffer().append(user).append("@").append(domain).toString();
        if(this.nickname == null) {
            this.nickname = this.address;
        }

        // Without a birthday the age is a fixed placeholder string, which is also used when the
        // computed age is zero or less.
        if(this.birthday == null) {
            this.age = "\u041d\u0435 \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d";
        } else {
            // birthday is given as YYYY-MM-DD, the current time in seconds
            int year = Integer.parseInt(this.birthday.substring(0, 4));
            int month = Integer.parseInt(this.birthday.substring(5, 7));
            int day = Integer.parseInt(this.birthday.substring(8, 10));
            Calendar calendar = Calendar.getInstance();
            // The long literal keeps the millisecond product from overflowing int.
            calendar.setTime(new Date(now * 1000L));
            int today = calendar.get(Calendar.DAY_OF_MONTH);
            int thisMonth = calendar.get(Calendar.MONTH) + 1;
            int years = calendar.get(Calendar.YEAR) - year;
            // Month times 40 plus day orders dates within a year because days stay below 40: a
            // birthday in month 6 on day 15 scores 255, so on day 10 of month 3, which scores 130,
            // the birthday is still ahead and one year is taken off.
            if(thisMonth * 40 + today < month * 40 + day) {
                --years;
            }

            this.age = years <= 0 ? "\u041d\u0435 \u043e\u043f\u0440\u0435\u0434\u0435\u043b\u0435\u043d" : Integer.toString(years);
        }

        // fillProps needs the age, so it runs after the age is set; last is the age's final
        // character, used to pick the years word.
        this.fillProps();
        char last = this.age.charAt(this.age.length() - 1);
        boolean hasLocation = this.location.length() > 0;
        Element summary = Element.createWithWidth(this.address, 88).addItem(new TextPiece(App.statusIcon(this.status, null))).addItems(TextPiece.wrap(this.nickname, 1, 0, false));
        StringBuffer buffer = new StringBuffer().append(", ").append(this.age).append(" ");
        // plural form of the word for years
        int yearsWord;
        // Ages 10 to 19 take resource 558; otherwise the last digit decides: 1 gives 559, 2 to 4
        // give 560 and the rest 558. So 21 gives 559, 23 gives 560 and 12 gives 558.
        if(this.age.length() != 2 || this.age.charAt(0) != '1') {
            if(last == '1') {
                yearsWord = 559;
            } else if(last >= '2' && last <= '4') {
                yearsWord = 560;
            } else {
                yearsWord = 558;
            }
        } else {
            yearsWord = 558;
        }

        // The details line follows the nickname in font 0 and color 119; the sex value offsets its
        // label resource from 555.
        this.element = summary.addItems(TextPiece.wrap(buffer.append(App.resource(yearsWord)).append(", ").append(App.resource(555 + this.sex))
                .append(hasLocation ? ", " : "").append(hasLocation ? this.location : "").toString(), 0, 119, false));
    }

    /**
     * Adds labeled lines in display order; the sex and zodiac values pick their texts by offset
     * from resources 575 and 583.
     */
    private final void fillProps() {
        this.setProp(1040, this.address);
        this.setProp(922, this.nickname);
        this.setProp(924, this.lastName);
        this.setProp(923, this.firstName);
        this.setProp(574, (String)App.resource(575 + this.sex));
        this.setProp(925, this.age);
        this.setProp(926, this.birthday);
        this.setProp(582, (String)App.resource(583 + this.zodiac));
        this.setProp(561, this.location);
        if(this.phone != null) {
            StringBuffer buffer = new StringBuffer();

            for(int i = 0; i < this.phone.length(); ++i) {
                char current = this.phone.charAt(i);
                buffer.append(current);
                // A space follows each comma, so a list of numbers can wrap there.
                if(current == ',') {
                    buffer.append(' ');
                }
            }

            this.setProp(1042, buffer.toString());
        }
    }

    private final void setProp(int key, String text) {
        this.props.add((String)App.resource(key), text);
    }

    public final PropertyList getProps() {
        return this.props;
    }

    public final Element getElement() {
        return this.element;
    }

    /**
     * Looks the numeric code up in five ranges of settings, each paired with a resource range in
     * the same order, so a match at setting 623 returns resource 616. A null or unmatched code
     * gives resource 599.
     */
    private static String cityName(String code) {
        if(code != null) {
            int id = Integer.parseInt(code);

            for(int i = 621; i <= 627; ++i) {
                if(id == App.getInt(i)) {
                    return (String)App.resource(i + 614 - 621);
                }
            }

            for(int i = 718; i <= 806; ++i) {
                if(id == App.getInt(i)) {
                    return (String)App.resource(i + 629 - 718);
                }
            }

            for(int i = 834; i <= 859; ++i) {
                if(id == App.getInt(i)) {
                    return (String)App.resource(i + 808 - 834);
                }
            }

            for(int i = 877; i <= 892; ++i) {
                if(id == App.getInt(i)) {
                    return (String)App.resource(i + 861 - 877);
                }
            }

            for(int i = 908; i <= 921; ++i) {
                if(id == App.getInt(i)) {
                    return (String)App.resource(i + 894 - 908);
                }
            }
        }

        return (String)App.resource(599);
    }

    /**
     * Compares the code with settings 607 to 609 and returns the resource at the same position
     * from 600 to 602, else resource 599.
     */
    private static String countryName(String code) {
        int id = Integer.parseInt(code);

        for(int i = 0; i < 3; ++i) {
            if(App.getInt(i + 607) == id) {
                return (String)App.resource(i + 600);
            }
        }

        return (String)App.resource(599);
    }

    public final void register(int id) {
        registry.putEntry(id, this);
    }

    /**
     * Returns whatever is stored under the id, cast to UserInfo.
     */
    public static final UserInfo find(Integer id) {
        return (UserInfo)registry.getEntry(id);
    }
}
