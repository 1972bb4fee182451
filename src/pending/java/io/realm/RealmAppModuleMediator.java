/*
 * Routes every schema and object operation for a fixed set of 21 persisted model classes to
 * per-class helper code, as the Realm proxy mediator for this module. Each method is a chain of
 * exact class or name comparisons with one branch per model class, and anything outside the set
 * ends in a thrown exception. The class set, the name pair f and m, the embedded flags in
 * isEmbedded and o, and all dispatch chains describe the same 21 classes, so they must change
 * together. No instance fields exist: the only shared state is the static read-only class set,
 * plus the object context that newInstance fills before each construction and clears after it.
 */
package io.realm;

import app.entity.AttendanceEntity;
import app.entity.EventFieldEntity;
import app.entity.ExamEntity;
import app.entity.GradeEntity;
import model.HolidayRealm;
import model.HomeworkRealm;
import model.LessonInstanceExceptionRealm;
import model.LessonOccurrenceRealm;
import model.LessonRealm;
import model.LessonRecurringPatternRealm;
import app.entity.PlannerEntity;
import app.entity.ReminderEntity;
import model.ReminderRealm;
import app.entity.StepEntity;
import app.entity.SubjectRealm;
import app.entity.SubjectTargetRealm;
import app.entity.TeacherFieldRealm;
import app.entity.TeacherRealm;
import app.entity.TermRealm;
import model.TimetableRealm;
import model.TimetableWeekDataRealm;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import j$.util.DesugarCollections;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Marked as a Realm module and built on RealmProxyMediator; every method below is an override of
 * that base class, so the library calls them, not application code.
 */
@RealmModule
class RealmAppModuleMediator extends RealmProxyMediator {

    /**
     * Full membership of this schema: 21 model classes, of which 13 are top-level and 8 embedded
     * according to isEmbedded.
     */
    private static final Set<Class<? extends RealmModel>> modelClasses;
    static {
        // An initial capacity of 21 rounds up to a 32-slot table with a resize threshold of 24 at
        // the default 0.75 load factor, so all 21 entries fit without a rehash.
        Set<Class<? extends RealmModel>> set = new HashSet<Class<? extends RealmModel>>(21);
        set.add(TimetableWeekDataRealm.class);
        set.add(TimetableRealm.class);
        set.add(TermRealm.class);
        set.add(TeacherRealm.class);
        set.add(TeacherFieldRealm.class);
        set.add(SubjectTargetRealm.class);
        set.add(SubjectRealm.class);
        set.add(ReminderRealm.class);
        set.add(LessonRecurringPatternRealm.class);
        set.add(PlannerEntity.class);
        set.add(LessonOccurrenceRealm.class);
        set.add(LessonRealm.class);
        set.add(LessonInstanceExceptionRealm.class);
        set.add(HomeworkRealm.class);
        set.add(HolidayRealm.class);
        set.add(GradeEntity.class);
        set.add(ExamEntity.class);
        set.add(StepEntity.class);
        set.add(ReminderEntity.class);
        set.add(EventFieldEntity.class);
        set.add(AttendanceEntity.class);
        // Wrapped once in the static initializer and shared by every caller; iteration follows
        // hash order, not the order of the add calls above, so nothing should depend on that
        // listing order.
        modelClasses = DesugarCollections.unmodifiableSet(set);
    }

    /**
     * Resolves the model class, reads that class's column info from the realm's schema, and hands
     * the object, the update flag and the caller's cache map and flags set unchanged to the helper
     * for that class. The result goes through clazz.cast, so a helper returning an object of the
     * wrong type fails here with ClassCastException rather than later in the caller.
     */
    @Override
    public RealmModel copyOrUpdate(Realm realm, RealmModel obj, boolean update, Map cache, Set flags) {
        // An object implementing RealmObjectProxy has a runtime class that sits below the model
        // class, so its superclass is used. An unmanaged TermRealm resolves to TermRealm directly,
        // and a proxy whose parent is TermRealm resolves to TermRealm too. Without this step,
        // every managed object would miss all branches and reach the missing-proxy exception.
        Class clazz = (obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass();

        if (clazz.equals(TimetableWeekDataRealm.class)) {
            // The column info is cast to the nested type declared in that branch's helper; column
            // info of any other kind throws ClassCastException before the helper runs.
            return (RealmModel) clazz.cast(u3_2.M0(realm, (u3_2.a_2) realm.getSchema().getColumnInfo(TimetableWeekDataRealm.class), (TimetableWeekDataRealm) obj, update, cache, flags));
        } else if (clazz.equals(TimetableRealm.class)) {
            return (RealmModel) clazz.cast(s3_2.r1(realm, (s3_2.a_2) realm.getSchema().getColumnInfo(TimetableRealm.class), (TimetableRealm) obj, update, cache, flags));
        } else if (clazz.equals(TermRealm.class)) {
            return (RealmModel) clazz.cast(q3_2.a1(realm, (q3_2.a_2) realm.getSchema().getColumnInfo(TermRealm.class), (TermRealm) obj, update, cache, flags));
        } else if (clazz.equals(TeacherRealm.class)) {
            return (RealmModel) clazz.cast(o3_2.T0(realm, (o3_2.a_2) realm.getSchema().getColumnInfo(TeacherRealm.class), (TeacherRealm) obj, update, cache, flags));
        } else if (clazz.equals(TeacherFieldRealm.class)) {
            return (RealmModel) clazz.cast(m3_2.L0(realm, (m3_2.a_2) realm.getSchema().getColumnInfo(TeacherFieldRealm.class), (TeacherFieldRealm) obj, update, cache, flags));
        } else if (clazz.equals(SubjectTargetRealm.class)) {
            return (RealmModel) clazz.cast(k3_2.J0(realm, (k3_2.a_2) realm.getSchema().getColumnInfo(SubjectTargetRealm.class), (SubjectTargetRealm) obj, update, cache, flags));
        } else if (clazz.equals(SubjectRealm.class)) {
            return (RealmModel) clazz.cast(i3_2.W0(realm, (i3_2.a_2) realm.getSchema().getColumnInfo(SubjectRealm.class), (SubjectRealm) obj, update, cache, flags));
        } else if (clazz.equals(ReminderRealm.class)) {
            return (RealmModel) clazz.cast(g3_2.b1(realm, (g3_2.a_2) realm.getSchema().getColumnInfo(ReminderRealm.class), (ReminderRealm) obj, update, cache, flags));
        } else if (clazz.equals(LessonRecurringPatternRealm.class)) {
            return (RealmModel) clazz.cast(e3_2.P0(realm, (e3_2.a_2) realm.getSchema().getColumnInfo(LessonRecurringPatternRealm.class), (LessonRecurringPatternRealm) obj, update, cache, flags));
        } else if (clazz.equals(PlannerEntity.class)) {
            return (RealmModel) clazz.cast(c3_2.P0(realm, (c3_2.a_2) realm.getSchema().getColumnInfo(PlannerEntity.class), (PlannerEntity) obj, update, cache, flags));
        } else if (clazz.equals(LessonOccurrenceRealm.class)) {
            return (RealmModel) clazz.cast(a3_2.Y0(realm, (a3_2.a_2) realm.getSchema().getColumnInfo(LessonOccurrenceRealm.class), (LessonOccurrenceRealm) obj, update, cache, flags));
        } else if (clazz.equals(LessonRealm.class)) {
            return (RealmModel) clazz.cast(y2_2.V0(realm, (y2_2.a_2) realm.getSchema().getColumnInfo(LessonRealm.class), (LessonRealm) obj, update, cache, flags));
        } else if (clazz.equals(LessonInstanceExceptionRealm.class)) {
            return (RealmModel) clazz.cast(w2_2.P0(realm, (w2_2.a_2) realm.getSchema().getColumnInfo(LessonInstanceExceptionRealm.class), (LessonInstanceExceptionRealm) obj, update, cache, flags));
        } else if (clazz.equals(HomeworkRealm.class)) {
            return (RealmModel) clazz.cast(u2_2.b1(realm, (u2_2.a_2) realm.getSchema().getColumnInfo(HomeworkRealm.class), (HomeworkRealm) obj, update, cache, flags));
        } else if (clazz.equals(HolidayRealm.class)) {
            return (RealmModel) clazz.cast(s2_2.T0(realm, (s2_2.a_2) realm.getSchema().getColumnInfo(HolidayRealm.class), (HolidayRealm) obj, update, cache, flags));
        } else if (clazz.equals(GradeEntity.class)) {
            return (RealmModel) clazz.cast(q2_2.Z0(realm, (q2_2.a_2) realm.getSchema().getColumnInfo(GradeEntity.class), (GradeEntity) obj, update, cache, flags));
        } else if (clazz.equals(ExamEntity.class)) {
            return (RealmModel) clazz.cast(o2_2.f1(realm, (o2_2.a_2) realm.getSchema().getColumnInfo(ExamEntity.class), (ExamEntity) obj, update, cache, flags));
        } else if (clazz.equals(StepEntity.class)) {
            return (RealmModel) clazz.cast(m2_2.L0(realm, (m2_2.a_2) realm.getSchema().getColumnInfo(StepEntity.class), (StepEntity) obj, update, cache, flags));
        } else if (clazz.equals(ReminderEntity.class)) {
            return (RealmModel) clazz.cast(k2_2.N0(realm, (k2_2.a_2) realm.getSchema().getColumnInfo(ReminderEntity.class), (ReminderEntity) obj, update, cache, flags));
        } else if (clazz.equals(EventFieldEntity.class)) {
            return (RealmModel) clazz.cast(i2_2.L0(realm, (i2_2.a_2) realm.getSchema().getColumnInfo(EventFieldEntity.class), (EventFieldEntity) obj, update, cache, flags));
        } else if (clazz.equals(AttendanceEntity.class)) {
            return (RealmModel) clazz.cast(g2_2.T0(realm, (g2_2.a_2) realm.getSchema().getColumnInfo(AttendanceEntity.class), (AttendanceEntity) obj, update, cache, flags));
        } else {
            // Reached for any class outside the 21. This includes a subclass of a model class that
            // is not a RealmObjectProxy, because the branches compare with equals and not with
            // isAssignableFrom.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * checkClass runs before any comparison. The branches then pair each class with the same
     * helper class used in copyOrUpdate, passing schemaInfo through. A new model added to
     * modelClasses but not here would end in the missing-proxy exception.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        checkClass(clazz);

        if (clazz.equals(TimetableWeekDataRealm.class)) {
            return u3_2.N0(schemaInfo);
        } else if (clazz.equals(TimetableRealm.class)) {
            return s3_2.s1(schemaInfo);
        } else if (clazz.equals(TermRealm.class)) {
            return q3_2.b1(schemaInfo);
        } else if (clazz.equals(TeacherRealm.class)) {
            return o3_2.U0(schemaInfo);
        } else if (clazz.equals(TeacherFieldRealm.class)) {
            return m3_2.M0(schemaInfo);
        } else if (clazz.equals(SubjectTargetRealm.class)) {
            return k3_2.K0(schemaInfo);
        } else if (clazz.equals(SubjectRealm.class)) {
            return i3_2.X0(schemaInfo);
        } else if (clazz.equals(ReminderRealm.class)) {
            return g3_2.c1(schemaInfo);
        } else if (clazz.equals(LessonRecurringPatternRealm.class)) {
            return e3_2.Q0(schemaInfo);
        } else if (clazz.equals(PlannerEntity.class)) {
            return c3_2.Q0(schemaInfo);
        } else if (clazz.equals(LessonOccurrenceRealm.class)) {
            return a3_2.Z0(schemaInfo);
        } else if (clazz.equals(LessonRealm.class)) {
            return y2_2.W0(schemaInfo);
        } else if (clazz.equals(LessonInstanceExceptionRealm.class)) {
            return w2_2.Q0(schemaInfo);
        } else if (clazz.equals(HomeworkRealm.class)) {
            return u2_2.c1(schemaInfo);
        } else if (clazz.equals(HolidayRealm.class)) {
            return s2_2.U0(schemaInfo);
        } else if (clazz.equals(GradeEntity.class)) {
            return q2_2.a1(schemaInfo);
        } else if (clazz.equals(ExamEntity.class)) {
            return o2_2.g1(schemaInfo);
        } else if (clazz.equals(StepEntity.class)) {
            return m2_2.M0(schemaInfo);
        } else if (clazz.equals(ReminderEntity.class)) {
            return k2_2.O0(schemaInfo);
        } else if (clazz.equals(EventFieldEntity.class)) {
            return i2_2.M0(schemaInfo);
        } else if (clazz.equals(AttendanceEntity.class)) {
            return g2_2.U0(schemaInfo);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    // Maps an internal table name to its model class.
    @Override
    public Class<? extends RealmModel> f(String className) {
        b(className);

        // Matching uses String.equals, so it is exact and case-sensitive: "Term" or "term " falls
        // through to the throw. The names are table names rather than Java class names. StepEntity
        // is stored as "event_step" and ReminderEntity as "event_remind_at", while "reminder"
        // belongs to ReminderRealm.
        if (className.equals("timetable_week_data")) {
            return TimetableWeekDataRealm.class;
        } else if (className.equals("timetable")) {
            return TimetableRealm.class;
        } else if (className.equals("term")) {
            return TermRealm.class;
        } else if (className.equals("teacher")) {
            return TeacherRealm.class;
        } else if (className.equals("teacher_field")) {
            return TeacherFieldRealm.class;
        } else if (className.equals("subject_target")) {
            return SubjectTargetRealm.class;
        } else if (className.equals("subject")) {
            return SubjectRealm.class;
        } else if (className.equals("reminder")) {
            return ReminderRealm.class;
        } else if (className.equals("lesson_recurring_pattern")) {
            return LessonRecurringPatternRealm.class;
        } else if (className.equals("planner")) {
            return PlannerEntity.class;
        } else if (className.equals("lesson_occurrence")) {
            return LessonOccurrenceRealm.class;
        } else if (className.equals("lesson")) {
            return LessonRealm.class;
        } else if (className.equals("lesson_instance_exception")) {
            return LessonInstanceExceptionRealm.class;
        } else if (className.equals("homework")) {
            return HomeworkRealm.class;
        } else if (className.equals("holiday")) {
            return HolidayRealm.class;
        } else if (className.equals("grade")) {
            return GradeEntity.class;
        } else if (className.equals("exam")) {
            return ExamEntity.class;
        } else if (className.equals("event_step")) {
            return StepEntity.class;
        } else if (className.equals("event_remind_at")) {
            return ReminderEntity.class;
        } else if (className.equals("event_field")) {
            return EventFieldEntity.class;
        } else if (className.equals("attendance")) {
            return AttendanceEntity.class;
        } else {
            // An unknown name never yields null; the throwable that i builds from the name is
            // thrown instead.
            throw i(className);
        }
    }

    /**
     * Builds a fresh mutable map on every call from each helper's static schema description.
     * Changing the returned map therefore affects neither later calls nor modelClasses.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Sized 21 for the same reason as the class set: the 32-slot table has a threshold of 24,
        // so the 21 puts below cause no resize.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> map = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(21);
        map.put(TimetableWeekDataRealm.class, u3_2.P0());
        map.put(TimetableRealm.class, s3_2.u1());
        map.put(TermRealm.class, q3_2.d1());
        map.put(TeacherRealm.class, o3_2.W0());
        map.put(TeacherFieldRealm.class, m3_2.O0());
        map.put(SubjectTargetRealm.class, k3_2.M0());
        map.put(SubjectRealm.class, i3_2.Z0());
        map.put(ReminderRealm.class, g3_2.e1());
        map.put(LessonRecurringPatternRealm.class, e3_2.S0());
        map.put(PlannerEntity.class, c3_2.S0());
        map.put(LessonOccurrenceRealm.class, a3_2.b1());
        map.put(LessonRealm.class, y2_2.Y0());
        map.put(LessonInstanceExceptionRealm.class, w2_2.S0());
        map.put(HomeworkRealm.class, u2_2.e1());
        map.put(HolidayRealm.class, s2_2.W0());
        map.put(GradeEntity.class, q2_2.c1());
        map.put(ExamEntity.class, o2_2.i1());
        map.put(StepEntity.class, m2_2.O0());
        map.put(ReminderEntity.class, k2_2.Q0());
        map.put(EventFieldEntity.class, i2_2.O0());
        map.put(AttendanceEntity.class, g2_2.W0());
        return map;
    }

    /**
     * Returns the same unmodifiable instance each time; a caller that tries to add or remove gets
     * UnsupportedOperationException instead of altering the schema.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return modelClasses;
    }

    // Maps a model class to its internal table name.
    @Override
    public String m(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        // Must stay the exact inverse of f. For example, m(StepEntity.class) gives "event_step"
        // and f("event_step") gives StepEntity.class; a string changed in only one of the two
        // methods breaks that round trip for the class.
        if (clazz.equals(TimetableWeekDataRealm.class)) {
            return "timetable_week_data";
        } else if (clazz.equals(TimetableRealm.class)) {
            return "timetable";
        } else if (clazz.equals(TermRealm.class)) {
            return "term";
        } else if (clazz.equals(TeacherRealm.class)) {
            return "teacher";
        } else if (clazz.equals(TeacherFieldRealm.class)) {
            return "teacher_field";
        } else if (clazz.equals(SubjectTargetRealm.class)) {
            return "subject_target";
        } else if (clazz.equals(SubjectRealm.class)) {
            return "subject";
        } else if (clazz.equals(ReminderRealm.class)) {
            return "reminder";
        } else if (clazz.equals(LessonRecurringPatternRealm.class)) {
            return "lesson_recurring_pattern";
        } else if (clazz.equals(PlannerEntity.class)) {
            return "planner";
        } else if (clazz.equals(LessonOccurrenceRealm.class)) {
            return "lesson_occurrence";
        } else if (clazz.equals(LessonRealm.class)) {
            return "lesson";
        } else if (clazz.equals(LessonInstanceExceptionRealm.class)) {
            return "lesson_instance_exception";
        } else if (clazz.equals(HomeworkRealm.class)) {
            return "homework";
        } else if (clazz.equals(HolidayRealm.class)) {
            return "holiday";
        } else if (clazz.equals(GradeEntity.class)) {
            return "grade";
        } else if (clazz.equals(ExamEntity.class)) {
            return "exam";
        } else if (clazz.equals(StepEntity.class)) {
            return "event_step";
        } else if (clazz.equals(ReminderEntity.class)) {
            return "event_remind_at";
        } else if (clazz.equals(EventFieldEntity.class)) {
            return "event_field";
        } else if (clazz.equals(AttendanceEntity.class)) {
            return "attendance";
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    // True for the non-embedded model classes.
    @Override
    public boolean o(Class<? extends RealmModel> clazz) {
        // Uses isAssignableFrom, so any subclass of these 13 classes also yields true, whereas
        // isEmbedded matches classes exactly. The 13 classes listed are precisely those for which
        // isEmbedded returns false, and the 8 embedded ones are absent.
        return TimetableRealm.class.isAssignableFrom(clazz)
                || TermRealm.class.isAssignableFrom(clazz)
                || TeacherRealm.class.isAssignableFrom(clazz)
                || SubjectRealm.class.isAssignableFrom(clazz)
                || ReminderRealm.class.isAssignableFrom(clazz)
                || PlannerEntity.class.isAssignableFrom(clazz)
                || LessonOccurrenceRealm.class.isAssignableFrom(clazz)
                || LessonRealm.class.isAssignableFrom(clazz)
                || HomeworkRealm.class.isAssignableFrom(clazz)
                || HolidayRealm.class.isAssignableFrom(clazz)
                || GradeEntity.class.isAssignableFrom(clazz)
                || ExamEntity.class.isAssignableFrom(clazz)
                || AttendanceEntity.class.isAssignableFrom(clazz);
    }

    /**
     * The 8 classes answered true here are exactly the ones updateEmbeddedObject forwards to a
     * helper; the 13 answered false are the ones it rejects. Because equals is used, a subclass of
     * a model class reaches the missing-proxy exception instead of getting an answer.
     */
    @Override
    public boolean isEmbedded(Class clazz) {
        if (clazz.equals(TimetableWeekDataRealm.class)) {
            return true;
        } else if (clazz.equals(TimetableRealm.class)) {
            return false;
        } else if (clazz.equals(TermRealm.class)) {
            return false;
        } else if (clazz.equals(TeacherRealm.class)) {
            return false;
        } else if (clazz.equals(TeacherFieldRealm.class)) {
            return true;
        } else if (clazz.equals(SubjectTargetRealm.class)) {
            return true;
        } else if (clazz.equals(SubjectRealm.class)) {
            return false;
        } else if (clazz.equals(ReminderRealm.class)) {
            return false;
        } else if (clazz.equals(LessonRecurringPatternRealm.class)) {
            return true;
        } else if (clazz.equals(PlannerEntity.class)) {
            return false;
        } else if (clazz.equals(LessonOccurrenceRealm.class)) {
            return false;
        } else if (clazz.equals(LessonRealm.class)) {
            return false;
        } else if (clazz.equals(LessonInstanceExceptionRealm.class)) {
            return true;
        } else if (clazz.equals(HomeworkRealm.class)) {
            return false;
        } else if (clazz.equals(HolidayRealm.class)) {
            return false;
        } else if (clazz.equals(GradeEntity.class)) {
            return false;
        } else if (clazz.equals(ExamEntity.class)) {
            return false;
        } else if (clazz.equals(StepEntity.class)) {
            return true;
        } else if (clazz.equals(ReminderEntity.class)) {
            return true;
        } else if (clazz.equals(EventFieldEntity.class)) {
            return true;
        } else if (clazz.equals(AttendanceEntity.class)) {
            return false;
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Fills the object context with the realm, row, column info, default-value flag and excluded
     * fields, then constructs the helper object for the requested class. clazz.cast checks that
     * the new object is an instance of clazz. baseRealm arrives as Object and must be a BaseRealm,
     * or the cast on the set call throws.
     */
    @Override
    @SuppressWarnings("cast")
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched once and reused for both set and clear, so the one cleared in
        // finally is the same one that was filled.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // Filled before any constructor runs, so anything read from the context during
            // construction sees this row and column info rather than leftovers from an earlier
            // call.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // Checked only after the context is set; a rejected class still passes through the
            // finally block, so the context is cleared on that path as well.
            checkClass(clazz);

            if (clazz.equals(TimetableWeekDataRealm.class)) {
                return clazz.cast(new u3_2());
            } else if (clazz.equals(TimetableRealm.class)) {
                return clazz.cast(new s3_2());
            } else if (clazz.equals(TermRealm.class)) {
                return clazz.cast(new q3_2());
            } else if (clazz.equals(TeacherRealm.class)) {
                return clazz.cast(new o3_2());
            } else if (clazz.equals(TeacherFieldRealm.class)) {
                return clazz.cast(new m3_2());
            } else if (clazz.equals(SubjectTargetRealm.class)) {
                return clazz.cast(new k3_2());
            } else if (clazz.equals(SubjectRealm.class)) {
                return clazz.cast(new i3_2());
            } else if (clazz.equals(ReminderRealm.class)) {
                return clazz.cast(new g3_2());
            } else if (clazz.equals(LessonRecurringPatternRealm.class)) {
                return clazz.cast(new e3_2());
            } else if (clazz.equals(PlannerEntity.class)) {
                return clazz.cast(new c3_2());
            } else if (clazz.equals(LessonOccurrenceRealm.class)) {
                return clazz.cast(new a3_2());
            } else if (clazz.equals(LessonRealm.class)) {
                return clazz.cast(new y2_2());
            } else if (clazz.equals(LessonInstanceExceptionRealm.class)) {
                return clazz.cast(new w2_2());
            } else if (clazz.equals(HomeworkRealm.class)) {
                return clazz.cast(new u2_2());
            } else if (clazz.equals(HolidayRealm.class)) {
                return clazz.cast(new s2_2());
            } else if (clazz.equals(GradeEntity.class)) {
                return clazz.cast(new q2_2());
            } else if (clazz.equals(ExamEntity.class)) {
                return clazz.cast(new o2_2());
            } else if (clazz.equals(StepEntity.class)) {
                return clazz.cast(new m2_2());
            } else if (clazz.equals(ReminderEntity.class)) {
                return clazz.cast(new k2_2());
            } else if (clazz.equals(EventFieldEntity.class)) {
                return clazz.cast(new i2_2());
            } else if (clazz.equals(AttendanceEntity.class)) {
                return clazz.cast(new g2_2());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on normal return and on every exception, including the missing-proxy one, so
            // the next newInstance call never finds stale realm, row or column info in the
            // context.
            objectContext.clear();
        }
    }

    /**
     * Constant true; no argument or state can change the answer.
     */
    @Override
    public boolean r() {
        return true;
    }

    /**
     * Forwards the unmanaged source and the destination parent, together with the caller's cache
     * and flags, to the helper for the embedded class. The classes that isEmbedded reports as not
     * embedded are refused with an exception instead of being updated.
     */
    @Override
    public void updateEmbeddedObject(Realm dstRealm, RealmModel unmanagedSource, RealmModel dstParent, Map cache, Set flags) {
        // Unlike copyOrUpdate, this takes the superclass without first checking for
        // RealmObjectProxy. dstParent therefore has to be an instance of a subclass of the model
        // class; a bare model instance would resolve to the model's own parent class and match no
        // branch.
        Class clazz = dstParent.getClass().getSuperclass();

        if (clazz.equals(TimetableWeekDataRealm.class)) {
            // Source and parent are cast to the same model type, so a source of another class
            // throws ClassCastException before the helper runs.
            u3_2.S0(dstRealm, (TimetableWeekDataRealm) unmanagedSource, (TimetableWeekDataRealm) dstParent, cache, flags);
        } else if (clazz.equals(TimetableRealm.class)) {
            // Each of the 13 non-embedded classes throws the throwable k builds from a fixed
            // class-name string, so this method completes normally only for the 8 embedded types.
            throw k("zalbevik.android.gradehelper.realm.model.TimetableModel");
        } else if (clazz.equals(TermRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.TermModel");
        } else if (clazz.equals(TeacherRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.TeacherModel");
        } else if (clazz.equals(TeacherFieldRealm.class)) {
            m3_2.R0(dstRealm, (TeacherFieldRealm) unmanagedSource, (TeacherFieldRealm) dstParent, cache, flags);
        } else if (clazz.equals(SubjectTargetRealm.class)) {
            k3_2.P0(dstRealm, (SubjectTargetRealm) unmanagedSource, (SubjectTargetRealm) dstParent, cache, flags);
        } else if (clazz.equals(SubjectRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.SubjectModel");
        } else if (clazz.equals(ReminderRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.ReminderModel");
        } else if (clazz.equals(LessonRecurringPatternRealm.class)) {
            e3_2.V0(dstRealm, (LessonRecurringPatternRealm) unmanagedSource, (LessonRecurringPatternRealm) dstParent, cache, flags);
        } else if (clazz.equals(PlannerEntity.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.PlannerModel");
        } else if (clazz.equals(LessonOccurrenceRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.LessonOccurrenceModel");
        } else if (clazz.equals(LessonRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.LessonModel");
        } else if (clazz.equals(LessonInstanceExceptionRealm.class)) {
            w2_2.V0(dstRealm, (LessonInstanceExceptionRealm) unmanagedSource, (LessonInstanceExceptionRealm) dstParent, cache, flags);
        } else if (clazz.equals(HomeworkRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.HomeworkModel");
        } else if (clazz.equals(HolidayRealm.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.HolidayModel");
        } else if (clazz.equals(GradeEntity.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.GradeModel");
        } else if (clazz.equals(ExamEntity.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.ExamModel");
        } else if (clazz.equals(StepEntity.class)) {
            m2_2.R0(dstRealm, (StepEntity) unmanagedSource, (StepEntity) dstParent, cache, flags);
        } else if (clazz.equals(ReminderEntity.class)) {
            k2_2.T0(dstRealm, (ReminderEntity) unmanagedSource, (ReminderEntity) dstParent, cache, flags);
        } else if (clazz.equals(EventFieldEntity.class)) {
            i2_2.R0(dstRealm, (EventFieldEntity) unmanagedSource, (EventFieldEntity) dstParent, cache, flags);
        } else if (clazz.equals(AttendanceEntity.class)) {
            throw k("zalbevik.android.gradehelper.realm.model.AttendanceModel");
        } else {
            // Classes outside the 21 end here, after every branch has been compared.
            throw getMissingProxyClassException(clazz);
        }
    }
}
