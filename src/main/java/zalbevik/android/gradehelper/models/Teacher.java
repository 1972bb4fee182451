/*
 * Models a teacher's name, profile path, favourite mark and id, and converts to and from a Bundle.
 * A static helper joins a list of teachers into one display string, and another returns the
 * app-private directory named "teachers". The nested Data class holds one typed contact entry
 * (phone, mail, address and so on) with a parent id. Data.Comparator sorts those entries into a
 * fixed display order, and the builders fill in defaults so getters see no null strings.
 */
package zalbevik.android.gradehelper.models;

import android.content.Context;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public class Teacher extends Item {
    /**
     * Public field; -1 means no id, the default in both the Bundle constructor and the Builder.
     */
    public int id;
    private String first_name;
    private String last_name;
    private String profile_path;
    private boolean favorite;

    /**
     * Private, so outside code creates instances only through the Bundle constructor or the
     * Builder.
     */
    private Teacher() {
    }

    public Teacher(Bundle bundle) {
        this.id = bundle.getInt("Id", -1);
        this.first_name = bundle.getString("FirstName", "");
        this.last_name = bundle.getString("LastName", "");
        this.profile_path = bundle.getString("ProfilePath", "");
        this.favorite = bundle.getBoolean("Favorite", false);
    }

    @Override
    public Bundle toBundle() {
        // Unlike Reminder and Subject, no KEY_TYPE entry is written. getItemType and insert are
        // not overridden, so they keep Item's -1 and the throwing default.
        Bundle bundle = new Bundle();

        bundle.putInt("Id", this.id);
        bundle.putString("FirstName", this.first_name);
        bundle.putString("LastName", this.last_name);
        bundle.putString("ProfilePath", this.profile_path);
        bundle.putBoolean("Favorite", this.favorite);

        return bundle;
    }

    /**
     * Joins the teachers as "First Last", separated by ", ", and leaves out the first name and its
     * space when it is empty. For example, Ann Lee and a teacher with only the last name Kim give
     * "Ann Lee, Kim". A null or empty list gives "".
     */
    public static String toString(ArrayList<Teacher> array) {
        String output = "";

        if (array != null && array.size() > 0) {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < array.size(); i++) {
                Teacher t = array.get(i);

                String f_n = t.getFirstName();
                String l_n = t.getLastName();

                if (!f_n.isEmpty())
                    builder.append(String.format("%s ", f_n));

                builder.append(l_n);

                // No separator is added after the last teacher, so the result never ends with ",
                // ".
                if (i + 1 < array.size()) builder.append(", ");
            }

            output = builder.toString();
        }

        return output;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }

    public void setFirstName(String n) {
        this.first_name = n;
    }

    public String getFirstName() {
        return this.first_name != null ? this.first_name : "";
    }

    public void setLastName(String n) {
        this.last_name = n;
    }

    public String getLastName() {
        return this.last_name != null ? this.last_name : "";
    }

    public void setProfilePath(String p) {
        this.profile_path = p;
    }

    public String getProfilePath() {
        return this.profile_path != null ? this.profile_path : "";
    }

    public void setFavorite(boolean v) {
        this.favorite = v;
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    /**
     * Context.getDir creates the directory if it does not exist and returns the same app-private
     * location on every call.
     */
    public static File getTeachersDirectory(Context context) {
        return context.getDir("teachers", Context.MODE_PRIVATE);
    }


    public static class Builder {
        private Integer id = null;
        private String firstName = null;
        private String lastName = null;
        private String profilePath = null;
        private boolean favorite = false;

        public Builder id(Integer id) {
            this.id = id;
            return this;
        }

        public Builder firstName(String firstName) {
            this.firstName = firstName;
            return this;
        }

        public Builder lastName(String lastName) {
            this.lastName = lastName;
            return this;
        }

        public Builder profilePath(String profilePath) {
            this.profilePath = profilePath;
            return this;
        }

        public Builder favorite(boolean favorite) {
            this.favorite = favorite;
            return this;
        }

        public Teacher build() {
            Teacher item = new Teacher();

            // A missing id becomes -1, matching the Bundle constructor's default.
            item.id = this.id != null ? id : -1;
            item.first_name = this.firstName != null ? this.firstName : "";
            item.last_name = this.lastName != null ? this.lastName : "";
            item.profile_path = this.profilePath != null ? this.profilePath : "";
            item.favorite = this.favorite;

            return item;
        }
    }


    public static class Data {
        /**
         * Each constant carries an explicit int value. NONE (-1) marks an entry whose type was
         * never set or was unrecognised.
         */
        public enum Type {
            NONE(-1),
            PHONE(0),
            MAIL(1),
            ADDRESS(2),
            SUBJECT(3),
            OFFICE_HOURS(4),
            WEBSITE(5);

            private final int value;

            Type(int value) {
                this.value = value;
            }

            public int getValue() {
                return value;
            }
        }

        /**
         * The same numbers as the enum values, as compile-time constants so Builder.type(int) can
         * use them as switch case labels.
         */
        private static final int none = -1;
        private static final int phone = 0;
        private static final int mail = 1;
        private static final int address = 2;
        private static final int subject = 3;
        private static final int office_hours = 4;
        private static final int website = 5;

        private int id;
        private int parentId;
        /**
         * Never null when built through Builder, which maps a missing type to NONE; setType can
         * still store null.
         */
        private Type type;
        private String content;
        private String details;

        public int getId() {
            return this.id;
        }

        public int getParentId() {
            return this.parentId;
        }

        public Type getType() {
            return type;
        }

        public void setType(Type type) {
            this.type = type;
        }

        public String getContent() {
            return this.content != null ? this.content : "";
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDetails() {
            return this.details != null ? this.details : "";
        }

        public void setDetails(String details) {
            this.details = details;
        }

        public static class Comparator implements java.util.Comparator<Data> {
            /**
             * Display order used for sorting: subject first, then phone, mail, address, office
             * hours, website. NONE is absent from this list.
             */
            private static final Type[] order = new Type[]{
                    Type.SUBJECT,
                    Type.PHONE,
                    Type.MAIL,
                    Type.ADDRESS,
                    Type.OFFICE_HOURS,
                    Type.WEBSITE
            };

            @Override
            public int compare(Data o1, Data o2) {
                // Sorts by position in the order list. NONE, or any type not listed, gets index -1
                // and so sorts before SUBJECT; two entries of the same type compare as equal.
                int index1 = getTypeIndex(o1.getType());
                int index2 = getTypeIndex(o2.getType());

                return index1 < index2 ? -1 : index1 > index2 ? 1 : 0;
            }

            private int getTypeIndex(Type type) {
                int result = -1;

                // The loop stops at the first match because result becomes non-negative.
                for (int i = 0; i < order.length && result < 0; i++) {
                    if (order[i] == type) result = i;
                }

                return result;
            }

            @Override
            public boolean equals(Object o) {
                return false;
            }
        }

        public static class Builder {
            private int id;
            private int parentId;
            private Type type;
            private String content;
            private String details;

            public Builder id(int id) {
                this.id = id;
                return this;
            }

            public Builder parentId(int id) {
                this.parentId = id;
                return this;
            }

            public Builder type(Type type) {
                this.type = type;
                return this;
            }

            /**
             * Maps the stored int codes to Type. An unrecognised code, including -1, matches no
             * case and leaves any type set earlier unchanged.
             */
            public Builder type(int type) {
                switch (type) {
                    case phone:
                        this.type = Type.PHONE;
                        break;
                    case mail:
                        this.type = Type.MAIL;
                        break;
                    case address:
                        this.type = Type.ADDRESS;
                        break;
                    case subject:
                        this.type = Type.SUBJECT;
                        break;
                    case office_hours:
                        this.type = Type.OFFICE_HOURS;
                        break;
                    case website:
                        this.type = Type.WEBSITE;
                        break;
                }

                return this;
            }

            public Builder content(String content) {
                this.content = content;
                return this;
            }

            public Builder details(String details) {
                this.details = details;
                return this;
            }

            public Data build() {
                Data item = new Data();

                item.id = this.id;
                item.parentId = this.parentId;
                // A type that was never set, or that no code matched, becomes NONE, so getType
                // does not return null for built entries.
                item.type = this.type != null ? this.type : Type.NONE;
                item.content = this.content != null ? this.content : "";
                item.details = this.details != null ? this.details : "";

                return item;
            }
        }
    }
}
