/*
 * Walks a child's path through the training screen in Robolectric. Starting from the training
 * home, the tests choose an operation and a level, answer exercises, and use the level-end buttons
 * to go on, stay or leave. One test checks that every listed sound plays by name. Another
 * navigates directly to each operation and level to test the generated exercises in bulk. The
 * helpers click through the screens and answer with the button that shows the result, idling the
 * main looper after each step so that navigation, animations and the store settle.
 */
package edu.talrolor.math1

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import edu.talrolor.math1.activities.entrenamiento.EntrenamientoActivity
import edu.talrolor.math1.fragments.entrenamiento.ejercicios.EjerciciosEntrenamientoFragment
import edu.talrolor.math1.fragments.entrenamiento.fin_nivel.FinNivelEntrenamientoFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EntrenamientoTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own freshly built activity.
     */
    private val activity: EntrenamientoActivity =
        Robolectric.buildActivity(EntrenamientoActivity::class.java).setup().get().also { idle() }

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    /** Through the training home and the levels screen, as a child gets there. */
    private fun openExercises(opcion: Int, nivel: Int): EjerciciosEntrenamientoFragment {
        // Any opcion other than 1 picks the second operation.
        click(if (opcion == 1) R.id.opc1 else R.id.opc2)
        // nivel runs from 1 to 3; other values make the list lookup throw.
        click(listOf(R.id.imgNivel1, R.id.imgNivel2, R.id.imgNivel3)[nivel - 1])
        return activity.current() as EjerciciosEntrenamientoFragment
    }

    private fun answerRight(fragment: EjerciciosEntrenamientoFragment) {
        activity.optionButtons().first { it.text == fragment.operacion!!.res.toString() }.performClick()
        idle()
    }

    @Test
    fun choosingAnOperationShowsItsLevelsAndALevelOpensItsExercises() {
        // The second option leads to the levels screen, whose images are resn1 to resn3, and level
        // 3 there opens exercises of operation 2 at level 3.
        click(R.id.opc2)
        assertEquals(R.id.nivelesFragment, activity.nav().currentDestination!!.id)
        listOf(R.id.imgNivel1, R.id.imgNivel2, R.id.imgNivel3).forEachIndexed { i, id ->
            assertEquals(drawableId("resn${i + 1}"), drawableOf(activity.findViewById(id)))
        }
        click(R.id.imgNivel3)
        val fragment = activity.current() as EjerciciosEntrenamientoFragment
        assertEquals(2, fragment.tipoOperacion)
        assertEquals(3, fragment.level)
    }

    @Test
    fun anExerciseShowsItsNumbersOptionsAndProgressAndAnswersRightAndWrong() {
        val fragment = openExercises(1, 1)
        val op = fragment.operacion!!
        assertFalse(activity.supportActionBar!!.isShowing)
        // The banner's grey background comes from the stub's loadAd and shows that a banner was
        // requested.
        assertEquals(Color.LTGRAY, (activity.findViewById<View>(R.id.adView).background as ColorDrawable).color)
        // The number images are named from the operand and the image type: n1 = 3 with tipoImagen
        // 2 gives "t1_n3d_2".
        assertEquals(drawableId("t1_n${op.n1}d_${op.tipoImagen}"), drawableOf(activity.findViewById(R.id.imgOp1)))
        assertEquals(drawableId("t1_n${op.n2}d_${op.tipoImagen}"), drawableOf(activity.findViewById(R.id.imgOp2)))
        assertEquals(drawableId("ssum"), drawableOf(activity.findViewById(R.id.imgSign)))
        assertEquals(op.opciones!!.map { it.toString() }, activity.optionButtons().map { it.text.toString() })
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.imgContenedorAvanceEntrenamiento).visibility)
        val marks = (1..7).map { activity.findViewById<ImageView>(resId("indAvance$it", "id")) }
        // A training level shows only four progress marks and hides the other three.
        assertEquals(List(4) { View.VISIBLE } + List(3) { View.GONE }, marks.map { it.visibility })

        val wrong = activity.optionButtons().first { it.text != op.res.toString() }
        wrong.performClick()
        assertNotNull(wrong.animation)
        idle()
        assertTrue(played(activity, "error"))
        // A wrong answer plays "error" and leaves the same operation on screen.
        assertEquals(op, fragment.operacion)

        answerRight(fragment)
        assertTrue(played(activity, "positive"))
        assertEquals(drawableId("ind_avance_1"), drawableOf(marks[0]))
        assertEquals(drawableId("ind_avance_0"), drawableOf(marks[1]))
        // A right answer fills the first mark and moves to a new operation.
        assertNotEquals(op, fragment.operacion)
    }

    private fun finishLevel(opcion: Int, nivel: Int) {
        val fragment = openExercises(opcion, nivel)
        // Three right answers are not enough: the screen is still the exercises.
        repeat(3) { answerRight(fragment) }
        assertEquals(R.id.ejerciciosEntrenamientoFragment, activity.nav().currentDestination!!.id)
        // The fourth answer is clicked without idle(), which would run past the end image's
        // animation; stepUntil fails if that animation is never seen.
        activity.optionButtons().first { it.text == fragment.operacion!!.res.toString() }.performClick()
        stepUntil { activity.findViewById<ImageView>(R.id.imgFinNivel)?.animation != null }
        idle()
        assertTrue(activity.current() is FinNivelEntrenamientoFragment)
    }

    @Test
    fun theLevelEndsAfterFourRightAnswersAndOffersToStayOrGoOn() {
        finishLevel(2, 1)
        assertTrue(played(activity, "levelup"))
        assertEquals(drawableId("e1"), drawableOf(activity.findViewById(R.id.imgFinNivel)))
        // After level 1 the second button offers the next level.
        assertEquals(activity.getString(R.string.str_next_level), activity.findViewById<Button>(R.id.btn2).text)

        assertNotNull(activity.adInterstitial!!.mAd)
        // The first button replays the same operation and level, and showing the interstitial on
        // the way uses it up.
        activity.findViewById<View>(R.id.btn1).performClick()
        assertEquals(null, activity.adInterstitial!!.mAd) // the interstitial was shown on the way
        idle()
        val same = activity.current() as EjerciciosEntrenamientoFragment
        assertEquals(listOf(2, 1), listOf(same.tipoOperacion, same.level))

        // The fourth right answer already opens the level-end screen, so btn2 can be clicked
        // straight away.
        repeat(4) { answerRight(same) }
        click(R.id.btn2)
        val next = activity.current() as EjerciciosEntrenamientoFragment
        assertEquals(listOf(2, 2), listOf(next.tipoOperacion, next.level))
    }

    @Test
    fun afterTheLastLevelBothWaysLeadBackToTheTrainingHomeWithTheActionBar() {
        finishLevel(1, 3)
        // After level 3 there is no next level, so the second button leads back to the menu.
        assertEquals(activity.getString(R.string.str_back_to_menu), activity.findViewById<Button>(R.id.btn2).text)
        activity.findViewById<View>(R.id.btn2).performClick()
        assertEquals(null, activity.adInterstitial!!.mAd) // the interstitial is shown on the click
        idle()
        assertEquals(R.id.entrenamientoHomeFragment, activity.nav().currentDestination!!.id)
        assertTrue(activity.supportActionBar!!.isShowing)

        finishLevel(1, 2)
        // From a level that is not the last, the home button also returns to the training home
        // with the action bar.
        click(R.id.homebtn)
        assertEquals(R.id.entrenamientoHomeFragment, activity.nav().currentDestination!!.id)
        assertTrue(activity.supportActionBar!!.isShowing)
    }

    @Test
    fun everySoundOfTheListIsLoadedAndPlaysByName() {
        val names = activity.resources.getStringArray(resId("listaSonidos", "array"))
        // The list order is checked too, not just the names it holds.
        assertEquals(listOf("click", "positive", "error", "pop", "tap", "fireworks", "levelup"), names.toList())
        names.forEach {
            activity.reproducirSonido(it)
            // The sound's name is passed as the failure message to show which one failed.
            assertTrue(it, played(activity, it))
        }
    }

    @Test
    fun exercisesFollowTheRulesOfEachOperationAndLevel() {
        // Range of both operands for each level.
        val ranges = mapOf(1 to 1..5, 2 to 0..10, 3 to 0..20)
        for (tipo in 1..2) for (nivel in 1..3) {
            // Navigates directly with the arguments the levels screen would pass, to reach all six
            // combinations quickly.
            activity.nav().navigate(R.id.action_to_ejerciciosEntrenamientoFragment, Bundle().apply {
                putInt("tipoOperacion", tipo)
                putInt("nivel", nivel)
            })
            idle()
            val fragment = activity.current() as EjerciciosEntrenamientoFragment
            var previous = fragment.operacion!!
            // 150 operations for each combination, each generated directly through nuevaOperacion.
            repeat(150) {
                fragment.nuevaOperacion()
                val op = fragment.operacion!!
                val where = "tipo $tipo nivel $nivel: ${op.n1}, ${op.n2} -> ${op.opciones!!.toList()}"
                assertTrue(where, op.n1 in ranges[nivel]!! && op.n2 in ranges[nivel]!!)
                // Operation 1 adds and 2 subtracts: n1 = 4, n2 = 1 gives 5 or 3.
                assertEquals(where, if (tipo == 1) op.n1 + op.n2 else op.n1 - op.n2, op.res)
                // Subtraction therefore never has n2 greater than n1.
                assertTrue(where, op.res >= 0)
                // Three distinct options that include the result, which the answer helpers rely on
                // to find one right and one wrong button.
                assertEquals(where, 3, op.opciones!!.distinct().size)
                assertTrue(where, op.res in op.opciones!!)
                // The same pair never comes twice in a row.
                assertFalse(where, op.n1 == previous.n1 && op.n2 == previous.n2)
                previous = op
            }
        }
    }
}
