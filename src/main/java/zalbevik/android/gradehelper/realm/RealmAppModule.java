/*
 * Declares a Realm module that names exactly which entity classes belong to the schema of any
 * Realm configuration built with it. Realm reads the classes list from the annotation, so the
 * class body itself holds no logic.
 */
package zalbevik.android.gradehelper.realm;

import io.realm.annotations.RealmModule;

import app.entity.AttendanceEntity;
import app.entity.EventFieldEntity;
import app.entity.ExamEntity;
import app.entity.GradeEntity;
import app.entity.HolidayRealm;
import app.entity.HomeworkRealm;
import app.entity.LessonInstanceExceptionRealm;
import app.entity.LessonOccurrenceRealm;
import app.entity.LessonRealm;
import app.entity.PlannerChildRealm;
import app.entity.PlannerEntity;
import app.entity.RecurringPatternRealm;
import app.entity.ReminderEntity;
import app.entity.ReminderRealm;
import app.entity.StepEntity;
import app.entity.SubjectRealm;
import app.entity.SubjectTargetRealm;
import app.entity.TeacherFieldRealm;
import app.entity.TeacherRealm;
import app.entity.TermRealm;

/**
 * Any entity class left out of this list is not part of a schema built from this module, so a
 * newly added entity must be listed here before it can be stored or queried through such a
 * configuration.
 */
@RealmModule(classes = {PlannerEntity.class,
        TermRealm.class,
        PlannerChildRealm.class,
        TeacherRealm.class,
        TeacherFieldRealm.class,
        SubjectRealm.class,
        SubjectTargetRealm.class,
        LessonInstanceExceptionRealm.class,
        LessonRealm.class,
        LessonOccurrenceRealm.class,
        RecurringPatternRealm.class,
        GradeEntity.class,
        AttendanceEntity.class,
        HolidayRealm.class,
        HomeworkRealm.class,
        ExamEntity.class,
        ReminderRealm.class,
        EventFieldEntity.class,
        ReminderEntity.class,
        StepEntity.class})
public final class RealmAppModule
{


	public RealmAppModule()
	{
	}
}
