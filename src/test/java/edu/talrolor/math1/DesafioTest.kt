/*
 * Drives the challenge screen through Robolectric: every test seeds how many challenges are
 * passed, builds the activity, then reaches the grid and exercises through real clicks and looper
 * runs. The helpers find grid cells and answer buttons, and read the exercise's countdown timer.
 * The tests check the prize and lock images, lives, the timer, the game-over and video-retry
 * paths, the level-end screen, and the stored progress in "desafioActual".
 */
package edu.talrolor.math1

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import edu.talrolor.math1.activities.desafio.DesafioActivity
import edu.talrolor.math1.classes.ListaDesafios
import edu.talrolor.math1.fragments.desafio.ejercicios.EjerciciosDesafioFragment
import edu.talrolor.math1.fragments.desafio.fin_nivel.FinNivelDesafioFragment
import edu.talrolor.math1.fragments.desafio.gameover.GameOverFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DesafioTest {

    /**
     * Rebuilt by start() in each test; the activity getter reads it fresh every time, so it
     * follows that rebuild.
     */
    private lateinit var controller: ActivityController<DesafioActivity>
    private val activity: DesafioActivity get() = controller.get()

    /** Starts the challenge screen with that many challenges already passed. */
    private fun start(passed: Int?) {
        // Clearing first keeps one test's progress from leaking into the next, since the store
        // outlives the test.
        clearStore()
        // The value must be stored before the activity is built so that it is read at creation;
        // null leaves the key absent, and only the first challenge is then open.
        passed?.let { store("desafioActual", it) }
        controller = Robolectric.buildActivity(DesafioActivity::class.java).setup()
        idle()
    }

    private fun view(id: Int) = activity.findViewById<View>(id)

    private fun text(id: Int) = (view(id) as TextView).text.toString()

    /**
     * Challenges are numbered from 1, but getChildAt indexes only the visible children; with
     * firstVisiblePosition 0, challenge 3 is child 2. A challenge scrolled out of view makes
     * getChildAt return null and this throws.
     */
    private fun cell(numero: Int): ImageView {
        val grid = view(R.id.grid_desafios) as ListaDesafios
        return grid.getChildAt(numero - 1 - grid.firstVisiblePosition).findViewById(R.id.imagen_element_grid_desafios)
    }

    /**
     * Clicks the cell and returns the exercise fragment, so a locked cell makes the cast fail.
     */
    private fun open(numero: Int): EjerciciosDesafioFragment {
        cell(numero).performClick()
        idle()
        return activity.current() as EjerciciosDesafioFragment
    }

    private fun answer(fragment: EjerciciosDesafioFragment, right: Boolean) {
        // Picks the first button whose text equals the result, or differs from it when right is
        // false. If no button qualifies, first throws.
        activity.optionButtons().first { (it.text == fragment.operacion!!.res.toString()) == right }.performClick()
        idle()
    }

    /**
     * Read anew on each call, because a right answer replaces the timer object.
     */
    private fun timer() = shadowOf(activity.timebar!!.countDownTimer)

    @Test
    fun theGridShowsPrizesTheNextChallengeAndLocksAndOpensOnlyWhatIsUnlocked() {
        // With 2 passed, cells 1 and 2 show prizes, cell 3 is the next challenge on the open
        // background, and cell 4 is locked.
        start(passed = 2)
        assertEquals(drawableId("p01001"), drawableOf(cell(1)))
        assertEquals(drawableId("p01002"), drawableOf(cell(2)))
        assertEquals(drawableId("p00001"), drawableOf(cell(3)))
        assertEquals(drawableId("fondo_desafio"), shadowOf(cell(3).background).createdFromResId)
        assertEquals(drawableId("p00000"), drawableOf(cell(4)))
        assertEquals(drawableId("fondo_desafio_bloqueado"), shadowOf(cell(4).background).createdFromResId)

        // The shake animation is checked before idle(), which could let it run to its end.
        cell(4).performClick()
        assertNotNull(cell(4).animation)
        idle()
        assertTrue(played(activity, "error"))
        assertEquals(R.id.desafioHomeFragment, activity.nav().currentDestination!!.id)

        // Opening the next challenge plays "tap", unlike the locked cell's "error".
        val fragment = open(3)
        assertTrue(played(activity, "tap"))
        // Challenge 3 is entry 2 of nivelesDesafios: "1;1"
        assertEquals(listOf(3, 1, 1), listOf(fragment.numDesafio, fragment.tipoOperacion, fragment.level))
    }

    @Test
    @Config(qualifiers = "ar-rEG")
    fun theGridFindsItsImagesAlsoWhereNumbersAreWrittenWithOtherDigits() {
        start(passed = 1)
        assertEquals(drawableId("p01001"), drawableOf(cell(1)))
        assertEquals(drawableId("p00001"), drawableOf(cell(2)))
    }

    @Test
    fun anExerciseIsTimedHasTwoLivesAndSevenRightAnswersPassIt() {
        start(passed = null)
        val fragment = open(1)
        listOf(R.id.imgReloj, R.id.timeBar, R.id.imgContenedorVidas, R.id.indVidas1, R.id.indVidas2, R.id.imgContenedorAvanceDesafio)
            .forEach { assertEquals(View.VISIBLE, view(it).visibility) }
        // A challenge shows all seven progress marks, as it takes seven right answers.
        assertEquals((1..7).map { View.VISIBLE }, (1..7).map { view(resId("indAvance$it", "id")).visibility })
        assertTrue(timer().hasStarted())
        // The timer length is the first entry of the "tiempoDesafios" array.
        assertEquals(activity.resources.getIntArray(resId("tiempoDesafios", "array"))[0].toLong(), timer().millisInFuture)

        val first = activity.timebar!!.countDownTimer
        answer(fragment, right = true)
        // A right answer cancels the running timer and starts a new one instead of resuming it.
        assertNotSame(first, activity.timebar!!.countDownTimer)
        assertTrue(shadowOf(first).isCancelled)
        assertTrue(timer().hasStarted())

        // Clicked without idle() so that the lost-life animation can still be seen on the second
        // life mark.
        activity.optionButtons().first { it.text != fragment.operacion!!.res.toString() }.performClick()
        assertNotNull(view(R.id.indVidas2).animation)
        idle()
        assertEquals(drawableId("ind_vidas_0"), drawableOf(view(R.id.indVidas2) as ImageView))
        assertEquals(drawableId("ind_vidas_1"), drawableOf(view(R.id.indVidas1) as ImageView))
        assertTrue(played(activity, "error"))
        // The wrong answer costs a life but no progress: 1 right answer so far, plus 6 more, makes
        // the 7 that end the level.
        assertEquals(1, fragment.cantVidas)

        repeat(6) { answer(fragment, right = true) }
        assertTrue(activity.current() is FinNivelDesafioFragment)
    }

    @Test
    fun theSecondWrongAnswerOrTheTimeRunningOutEndsTheGame() {
        start(passed = null)
        val fragment = open(1)
        // Two lives, so the second wrong answer ends the game.
        answer(fragment, right = false)
        answer(fragment, right = false)
        assertTrue(activity.current() is GameOverFragment)
        assertEquals(activity.getString(R.string.gameOver), text(R.id.txtMsg1))

        // Retry goes back to the grid and shows the action bar again.
        view(R.id.btnRetry).performClick()
        idle()
        assertEquals(R.id.desafioHomeFragment, activity.nav().currentDestination!!.id)
        assertTrue(activity.supportActionBar!!.isShowing)

        open(1)
        // Forcing the new timer to finish stands for the time running out, which shows a different
        // message.
        timer().invokeFinish()
        idle()
        assertTrue(activity.current() is GameOverFragment)
        assertEquals(activity.getString(R.string.timeOver), text(R.id.txtMsg1))
    }

    @Test
    fun theRewardedVideoGoesBackIntoTheSameExercise() {
        start(passed = null)
        val fragment = open(1)
        answer(fragment, right = true)
        answer(fragment, right = true)
        // The operation is kept before the wrong answers to compare with what the video brings
        // back.
        val op = fragment.operacion!!
        answer(fragment, right = false)
        answer(fragment, right = false)

        // Watching the video restores the same operation with its options in the same order, the 2
        // marks already earned, both lives and a running timer; 2 plus 5 more right answers then
        // pass.
        view(R.id.btnWatchVideo).performClick()
        idle()
        val again = activity.current() as EjerciciosDesafioFragment
        assertEquals(listOf(op.n1, op.n2, op.sign, op.tipoImagen), again.operacion!!.run { listOf(n1, n2, sign, tipoImagen) })
        assertEquals(op.opciones!!.map { it.toString() }, activity.optionButtons().map { it.text.toString() })
        val marks = (1..3).map { drawableOf(view(resId("indAvance$it", "id")) as ImageView) }
        assertEquals(listOf("ind_avance_1", "ind_avance_1", "ind_avance_0").map { drawableId(it) }, marks)
        assertEquals(2, again.cantVidas)
        assertTrue(timer().hasStarted())

        repeat(5) { answer(again, right = true) }
        assertTrue(activity.current() is FinNivelDesafioFragment)
    }

    /**
     * Seven right answers in a row, none wrong, pass any challenge.
     */
    private fun pass(numero: Int) {
        val fragment = open(numero)
        repeat(7) { answer(fragment, right = true) }
        assertTrue(activity.current() is FinNivelDesafioFragment)
    }

    @Test
    fun aPassedChallengeWinsItsPrizeAndUnlocksTheNextOne() {
        // With 4 passed, challenge 5 is the next one, so passing it raises the stored count from 4
        // to 5.
        start(passed = 4)
        pass(5)
        assertEquals(activity.getString(R.string.str_challenge_completed), text(R.id.txtFinNivelMsg))
        assertEquals(drawableId("p01005"), drawableOf(view(R.id.imgFinNivel) as ImageView))
        assertTrue(played(activity, "pop"))

        // The interstitial must have loaded before the click for the click to show it.
        assertNotNull(activity.adInterstitial!!.mAd)
        view(R.id.btn3).performClick()
        assertEquals(null, activity.adInterstitial!!.mAd) // the interstitial was shown on the way
        idle()
        assertEquals(R.id.desafioHomeFragment, activity.nav().currentDestination!!.id)
        assertEquals(5, stored("desafioActual"))
        assertTrue(played(activity, "click"))
        // Back on the grid, cell 5 shows its prize and cell 6 becomes the open next challenge.
        assertEquals(drawableId("p01005"), drawableOf(cell(5)))
        assertEquals(drawableId("p00001"), drawableOf(cell(6)))
        assertEquals(drawableId("fondo_desafio"), shadowOf(cell(6).background).createdFromResId)
        assertEquals(6, open(6).numDesafio)
    }

    @Test
    fun replayingAnEarlierChallengeLeavesTheProgressAsItWas() {
        start(passed = 4)
        // Challenge 2 is already passed, so passing it again keeps the count at 4, and cell 6
        // stays locked.
        pass(2)
        view(R.id.btn3).performClick()
        idle()
        assertEquals(4, stored("desafioActual"))
        assertEquals(drawableId("p00001"), drawableOf(cell(5)))
        assertEquals(drawableId("p00000"), drawableOf(cell(6)))
    }

    @Test
    fun theLastChallengeEndsWithFireworksAndTheFinalAchievement() {
        // The grid has to be scrolled, since cell() reaches only visible children.
        start(passed = 99)
        (view(R.id.grid_desafios) as ListaDesafios).setSelection(99) // scrolled down to it, as a child does
        idle()
        pass(100)
        assertEquals(activity.getString(R.string.str_youre_the_best), text(R.id.txtFelicitaciones))
        assertEquals(activity.getString(R.string.str_challenges_completed), text(R.id.txtFinNivelMsg))
        assertEquals(drawableId("p01100"), drawableOf(view(R.id.imgFinNivel) as ImageView))
        // The last challenge plays "fireworks" in place of the usual "pop".
        assertTrue(played(activity, "fireworks"))
        assertFalse(played(activity, "pop"))

        view(R.id.btn3).performClick()
        idle()
        // Leaving stores the count as 100 and stores the "logrofinal" flag that the home screen
        // reads.
        assertEquals(100, stored("desafioActual"))
        assertEquals(true, stored("logrofinal"))
    }

    @Test
    fun backOrClosingTheScreenDuringAnExerciseStopsItsTimer() {
        start(passed = null)
        open(1)
        // Back from an exercise must cancel its timer, or the timer could later fire on a screen
        // that is gone.
        activity.onBackPressed()
        idle()
        assertTrue(timer().isCancelled)
        assertEquals(R.id.desafioHomeFragment, activity.nav().currentDestination!!.id)

        open(1)
        // Destroying the activity must cancel the timer as well.
        controller.pause().stop().destroy() // as when the phone is turned
        assertTrue(timer().isCancelled)
    }
}
