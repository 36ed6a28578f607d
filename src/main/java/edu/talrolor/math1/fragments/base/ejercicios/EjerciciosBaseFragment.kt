/*
 * Runs a level of arithmetic drills: it builds random addition or subtraction problems, shows the
 * two operands, the sign and three answer buttons as images and text, and fills one progress
 * indicator per correct answer. Startup reads the level, operation type and counter from the
 * fragment arguments, then either restores a problem passed in the arguments or generates a new
 * one. On a correct answer the next problem replaces the current one until cantOperacionesPorNivel
 * problems have been shown; answering the last one navigates to idFinNivel. The level, counters
 * and current operacion are shared state that every step reads and updates.
 */
package edu.talrolor.math1.fragments.base.ejercicios

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import edu.talrolor.math1.R
import edu.talrolor.math1.activities.ejercicios_base.EjerciciosBaseFragmentsActions
import edu.talrolor.math1.classes.Anim
import edu.talrolor.math1.classes.Operacion
import java.util.LinkedList
import java.util.Queue
import myra.app.sslib.classes.S_Fragment
import myra.app.sslib.widget.S_ImageView

abstract class EjerciciosBaseFragment<I: EjerciciosBaseFragmentsActions> : S_Fragment<I>(R.layout.fragment_ejercicios)
{
    val idOperacionSignoImageView: Int = R.id.imgSign
    abstract var idFinNivel: Int
    abstract fun getArgsFinNivel() : Bundle
    abstract val idContenedorAvance: Int
    val idOpImageViewMap = mapOf(1 to R.id.imgOp1, 2 to R.id.imgOp2)
    /**
     * Answer button id names, resolved by name in mostrarOpcion; numeroOpciones follows from this
     * map, so there are three answer slots.
     */
    var idOpciones = mapOf(1 to "opcRes1", 2 to "opcRes2", 3 to "opcRes3")
    var numeroOpciones = idOpciones.size
    var opcionesMaxNum = 0
    var level : Int = 1
    var tipoOperacion : Int = 1
    var maxLevel : Int = 1
    abstract val cantOperacionesPorNivel : Int
    var cantOperacionesNivelActual : Int = 0
    /**
     * Holds the last three image types used; the -1 seeds never match a real type, so the first
     * picks are unrestricted.
     */
    var pilaTiposImagenesUsadas: Queue<Int> = LinkedList(listOf(-1, -1, -1))
    lateinit var anim : Anim
    val idNumImgMap : Map<Int, String> = mapOf(0 to "n0d", 1 to "n1d", 2 to "n2d", 3 to "n3d",
        4 to "n4d", 5 to "n5d", 6 to "n6d", 7 to "n7d", 8 to "n8d", 9 to "n9d", 10 to "n10d",
        11 to "n11d", 12 to "n12d", 13 to "n13d", 14 to "n14d", 15 to "n15d", 16 to "n16d",
        17 to "n17d", 18 to "n18d", 19 to "n19d", 20 to "n20d")
    val idNumImgMapLevelPrefix : Map<Int, String> = mapOf(1 to "t1", 2 to "t2", 3 to "t3")
    /**
     * Each array is [min, max] for both operands at that level; the map size is also the number of
     * levels returned by obtenerMaxLevel.
     */
    val sumaLevelsMaxMinMap = mapOf(1 to arrayOf(1,5), 2 to arrayOf(0,10), 3 to arrayOf(0,20))
    val restaLevelsMaxMinMap = mapOf(1 to arrayOf(1,5), 2 to arrayOf(0,10), 3 to arrayOf(0,20))
    val idOperacionesImgMap = mapOf(1 to "ssum", 2 to "sres")
    /**
     * Number of picture variants per level: level 1 has 13, so getTipoImagen varies it, while
     * levels 2 and 3 always use type 1.
     */
    var cantTiposImagenes = mapOf(1 to 13, 2 to 1, 3 to 1)
    var idOpActual = 0
    var operacion: Operacion? = null

    override fun initView(v: View)
    {
        listener?.ocultarActionBar()
        listener!!.loadAdBanner(v)
        setButtonsOnclick()
        // initVars must run before setOperacionDefault, because getRes there depends on
        // tipoOperacion and the restored nivel copies level.
        initVars()
        mostrarCuadroAvance()

        if (setOperacionDefault() == null)           //Estoy arrancando una operación nueva
        {
            setOperacion()
        }
        else                                            //Estoy arrancando una existente
        {
            // A restored problem keeps its own indicator empty. For example, avance 4 fills
            // indicators 1 to 3.
            mostrarElementosAvance(idOpActual - 1)
        }
        mostrarOperacion(operacion!!)
    }

    private fun getNuevaOperacion() :Operacion
    {
        val res =
            if (tipoOperacion == Operacion.tipoOperacionResta) operacionResta()
            else operacionSuma()

        res.tipoImagen = getTipoImagen()
        res.opciones = getOpciones(res.res)
        res.nivel = level
        return res
    }

    /**
     * Returns null, leaving state untouched, unless the arguments carry ARG_OP_DEFAULT. Otherwise
     * it rebuilds the problem from the ARG_OP_* keys, using 1 for any missing value and 0 for a
     * missing avance.
     */
    private fun setOperacionDefault(): Operacion?
    {
        var res: Operacion?  = null
        if (getArgument<Int>(ARG_OP_DEFAULT) != null)
        {
            res = Operacion()       //Instancio una nueva operacion

            operacion = res         //Seteo la operacion actual del fragment a la operacion predefinida

            operacion!!.n1 = getArgument<Int>(ARG_OP_N1) ?: 1    //Seteo los parametros que indican la continuidad del ejercicio
            operacion!!.n2 = getArgument<Int>(ARG_OP_N2) ?: 1
            operacion!!.sign = getArgument<Int>(ARG_OP_SIGNO) ?: 1
            // The result is recomputed from the operands with the fragment's tipoOperacion rather
            // than read from the arguments.
            operacion!!.res = getRes(operacion!!)
            operacion!!.tipoImagen = getArgument<Int>(ARG_OP_TIPOIMAGEN) ?: 1
            operacion!!.nivel = level
            operacion!!.opciones = IntArray(numeroOpciones)
            operacion!!.opciones!![0] =  getArgument<Int>(ARG_OP_OP0) ?: 1
            operacion!!.opciones!![1] =  getArgument<Int>(ARG_OP_OP1) ?: 1
            operacion!!.opciones!![2] =  getArgument<Int>(ARG_OP_OP2) ?: 1

            idOpActual = getArgument<Int>(ARG_OP_AVANCE) ?: 0
        }
        return res
    }

    open fun initVars()
    {
        anim = Anim(requireContext())
        setVars(getArgument<Int>(ARGNIVEL) ?: 1, getArgument<Int>(ARGTIPOOPERACION) ?: 1, getArgument<Int>(ARGCANTOPERACIONES) ?: 0)
    }

    private fun setVars(numNivel :Int, operacion :Int, cantOperaciones :Int)
    {
        level = numNivel
        tipoOperacion = operacion
        cantOperacionesNivelActual = cantOperaciones
        opcionesMaxNum = getOpcionesMax()
        maxLevel = obtenerMaxLevel()
    }

    private fun reiniciarEjercicios(op: Int, nivel: Int)
    {
        // Clamps an out-of-range level down by one (maxLevel 3, nivel 4 gives 3) and resets the
        // per-level counter before generating a problem.
        setVars(if (nivel > maxLevel) {nivel -1} else {nivel}, op, 0)
        setOperacion()
    }

    private fun setButtonsOnclick()
    {
        val opc1 = getViewById(R.id.opcRes1) as Button
        val opc2 = getViewById(R.id.opcRes2) as Button
        val opc3 = getViewById(R.id.opcRes3) as Button

        opc1.setOnClickListener{ opcResOnClick(opc1) }
        opc2.setOnClickListener{ opcResOnClick(opc2) }
        opc3.setOnClickListener{ opcResOnClick(opc3) }
    }

    private fun opcResOnClick(v: View)
    {
        val btn = v as Button
        // A button's text is compared against the result as a string, so correctness depends on
        // mostrarOpcion writing plain integers.
        if (btn.text == operacion!!.res.toString())         //Si la respuesta es correcta
        {
            opcionCorrecta()
        }
        else                                                    //Si la respuesta es incorrecta
        {
            opcionIncorrecta(btn)
        }
    }

    open fun opcionIncorrecta(btn: Button)
    {
        anim.opcionIncorrecta(btn)
    }

    open fun opcionCorrecta()
    {
        listener?.reproducirSonidoEjercicio(true)
        // idOpActual is the 1-based position of the problem just answered, so its indicator is
        // filled before the counters advance.
        mostrarAvance(idOpActual)
        setOperacion()
    }

    private fun obtenerMaxLevel(): Int = (if (tipoOperacion == Operacion.tipoOperacionResta) restaLevelsMaxMinMap else sumaLevelsMaxMinMap).size

    private fun setOperacion()
    {
        if (validarNivel())
        {
            nuevaOperacion()
        }
        else
        {
            mensajeFinNivelMostrar { op, nivel -> reiniciarEjercicios(op, nivel) }
        }
    }

    /**
     * The base version ignores f and only navigates; an override can call f to restart via
     * reiniciarEjercicios.
     */
    open fun mensajeFinNivelMostrar(f: (op: Int, nivel: Int) -> Unit)
    {
        navTo(idFinNivel, getArgsFinNivel())
    }

    fun mostrarCuadroAvance()
    {
        getViewById<S_ImageView>(idContenedorAvance).setVisibility(true)

        for (i in 1..cantOperacionesPorNivel)
        {
            elementoAvanceVisible(i)
        }
    }

    /**
     * Runs no iterations when hasta is below 1.
     */
    fun mostrarElementosAvance(hasta: Int)
    {
        for (i in 1..hasta)
        {
            mostrarAvance(i)
        }
    }


    fun elementoAvanceVisible(num: Int)
    {
        getElementoAvance(num).setVisibility(true)
    }

    fun mostrarAvance(num: Int)
    {
        getElementoAvance(num).setImageResource(getResourceID("ind_avance_1", "drawable"))
    }

    fun getElementoAvance(num: Int): S_ImageView
    {
        // Indicator views are looked up by the id names indAvance1, indAvance2 and so on, so the
        // layout must define one per problem in the level.
        return getViewById(getResourceID("indAvance$num", "id"))
    }

    open fun nuevaOperacion()
    {
        operacion = obtenerOperacion()
        if (operacion != null)
        {
            mostrarOperacion(operacion!!)
            actualizarOperacionesNivel()
        }
    }

    /**
     * Called only after a problem is shown, so both counters count problems displayed rather than
     * problems answered.
     */
    private fun actualizarOperacionesNivel()
    {
        //indice de la tabla del nivel
        cantOperacionesNivelActual++

        //Indice de la operacion actual
        idOpActual++
    }

    private fun validarNivel(): Boolean
    {
        // With 10 problems per level, the counter reaches 10 after the tenth is shown; the next
        // correct answer then ends the level.
        return cantOperacionesNivelActual < cantOperacionesPorNivel
    }

    private fun mostrarOperacion(op: Operacion)
    {
        mostrarNumeros(op)
        mostrarSigno(op)
        mostrarOpciones(op)
    }

    private fun mostrarSigno(op: Operacion)
    {
        val imageViewSS = getViewById<ImageView>(idOperacionSignoImageView)
        imageViewSS.setImageResource(getResourceID(idOperacionesImgMap[op.sign]!!, "drawable"))
    }

    private fun mostrarNumeros(op: Operacion)
    {
        mostrarNumero(1, op.n1, op.tipoImagen, op.nivel)
        mostrarNumero(2, op.n2, op.tipoImagen, op.nivel)
    }

    private fun mostrarOpciones(op: Operacion)
    {
        for (indice in op.opciones!!.indices)
        {
            mostrarOpcion(indice+1, op.opciones!![indice])
        }
    }

    private fun mostrarOpcion(numOpc: Int, valOpc: Int)
    {
        getViewById<Button>(getResourceID(idOpciones[numOpc]!!, "id")).text = valOpc.toString()
    }

    private fun getOpciones(res: Int): IntArray
    {
        //0 indica que no hay nada en ese lugar index
        val resultado = IntArray(numeroOpciones) // Create an array with the specified size
        // The distractor range is 0 to 10 for results up to 10. Otherwise it is 10 to
        // opcionesMaxNum.
        var max = opcionesMaxNum
        //El resultado correcto se pone en un lugar al azar del array
        val index = getRandom(0, numeroOpciones - 1)
        resultado[index] = res
        var min = 10

        if (res <= 10)       //Cuando el resultado es chico las opciones van de 0 a 10
        {
            max = 10
            min = 0
        }

        // El limite minimo es 0 o 10 dependiendo del valor del res
        // El limite maximo es 10 o opcionesMaxNum dependiendo del valor del res
        // Se completan todos los lugares salvo el del resultado correcto
        for (i in resultado.indices - index)
        {
            var existe = true
            var intentos = 0
            while (existe)
            {
                val num = getRandom(min, max)
                // A candidate is accepted only if no slot already holds it, so all options differ
                // from each other.
                if (resultado.indexOf(num) < 0)             //Si el num actual no existe en el array
                {
                    resultado[i] = num                        //Agrego el numero al array en ese lugar
                    existe = false
                }
                intentos += 1
                // After more than opcionesMaxNum draws the upper bound switches to opcionesMaxNum.
                // For example, at addition level 3 with result 7, the range 0..10 becomes 0..40.
                if (intentos > opcionesMaxNum) max = opcionesMaxNum
            }
        }
        return resultado
    }

    /**
     * Subtraction options top out at the level's operand maximum. Addition doubles it (level 2
     * gives 20) because a sum can reach twice the largest operand.
     */
    private fun getOpcionesMax(): Int
    {
        return if (tipoOperacion == Operacion.tipoOperacionResta)
        {
            restaLevelsMaxMinMap[level]!![1]
        }
        else
        {
            sumaLevelsMaxMinMap[level]!![1] * 2
        }
    }

    private fun mostrarNumero(n: Int, v: Int, tipo: Int, nivel: Int)
    {
        getViewById<ImageView>(getOpImageViewIdFromN(n)).setImageResource(getNumImageIdFromN(v, tipo, nivel))
    }

    /**
     * Draws again until at least one operand differs from the current problem; on the first
     * problem there is nothing to compare against.
     */
    private fun obtenerOperacion(): Operacion?
    {
        var op = getNuevaOperacion()
        if (this.operacion != null)
        {
            while (this.operacion!!.n1 == op.n1 && this.operacion!!.n2 == op.n2)
            {
                //Creo una nueva operacion hasta que no se repita la anterior
                op = getNuevaOperacion()
            }
        }
        return op
    }

    private fun operacionResta(): Operacion
    {
        val o = Operacion()
        val min = operacionRestaLevelNumMaxMin()[0]

        val n1 = getRandom(min, operacionRestaLevelNumMaxMin()[1])

        //El segundo numero se saca de modo de que el res no sea negativo
        val n2 = getRandom(min, n1)

        o.sign = 2 //indica signo de resta
        o.n1 = n1
        o.n2 = n2
        o.res = getRes(o)
        return o
    }

    private fun operacionSuma(): Operacion
    {
        val o = Operacion()
        o.n1 = getRandom(operacionSumaLevelNumMaxMin()[0], operacionSumaLevelNumMaxMin()[1])
        o.n2 = getRandom(operacionSumaLevelNumMaxMin()[0], operacionSumaLevelNumMaxMin()[1])
        o.sign = 1
        o.res = getRes(o)
        return o
    }

    /**
     * The result depends on tipoOperacion and not on op.sign.
     */
    fun getRes(op: Operacion) : Int
    {
        return if (tipoOperacion == Operacion.tipoOperacionSuma){
            op.n1 + op.n2
        } else{
            op.n1 - op.n2
        }
    }

    private fun operacionSumaLevelNumMaxMin(): Array<Int>
    {
        return sumaLevelsMaxMinMap[level] ?: arrayOf(0, 0)
    }

    private fun operacionRestaLevelNumMaxMin(): Array<Int>
    {
        return restaLevelsMaxMinMap[level] ?: arrayOf(0, 0)
    }

    private fun getRandom(min: Int, max: Int): Int
    {
        // Both bounds are inclusive.
        return (min..max).random()
    }

    private fun getOpImageViewIdFromN(n: Int): Int
    {
        return idOpImageViewMap[n] ?: 0
    }

    private fun getNumImageIdFromN(n: Int, tipoImagen: Int, nivel: Int): Int
    {
        // The drawable name joins the level prefix, the number name and the image type. For
        // example, level 2, value 7 and type 1 give t2_n7d_1; operands never exceed 20, which the
        // number map covers.
        return getResourceID("${idNumImgMapLevelPrefix[nivel]}_${idNumImgMap[n]}_$tipoImagen", "drawable")
    }

    private fun getTipoImagen(): Int
    {
        val cant = cantTiposImagenes[level] ?: 1
        var res = 1
        if (cant > 1)
        {
            res = getRandom(1, cant)
            // Retries until the type is none of the last three used; with 13 types at level 1
            // there are always free choices.
            while (pilaTiposImagenesUsadas.contains(res))
            {
                res = getRandom(1, cant)
            }
        }
        agregarTipoImagenPila(res)
        return res
    }

    /**
     * Adding then removing the head keeps the queue at exactly three entries, discarding the
     * oldest.
     */
    private fun agregarTipoImagenPila(tipoImagen: Int)
    {
        pilaTiposImagenesUsadas.add(tipoImagen)
        //Solo me interesa que queden almacenados los ultimos 3
        pilaTiposImagenesUsadas.remove()
    }
}

/**
 * Argument keys for the level setup read by initVars.
 */
const val ARGCANTOPERACIONES = "cantOperaciones"
const val ARGNIVEL = "nivel"
const val ARGTIPOOPERACION = "tipoOperacion"

/**
 * Argument keys for restoring an in-progress problem in setOperacionDefault.
 */
const val ARG_OP_N1 = "Arg_Op_N1"
const val ARG_OP_N2 = "Arg_Op_N2"
const val ARG_OP_SIGNO = "Arg_Op_Signo"
const val ARG_OP_TIPOIMAGEN = "Arg_Op_TipoImagen"
const val ARG_OP_OP0 = "Arg_Op_Op0"
const val ARG_OP_OP1 = "Arg_Op_Op1"
const val ARG_OP_OP2 = "Arg_Op_Op2"
const val ARG_OP_AVANCE = "Arg_Op_Avance"

/**
 * Only the presence of this key matters: if it is present, setOperacionDefault restores a problem
 * instead of generating one.
 */
const val ARG_OP_DEFAULT = "Arg_Op_Default"
