/*
 * Runs a small graph of dependent tasks on the UI thread. Each task's constructor registers it as
 * a successor of every task it depends on. When a dependency calls done, its result is stored on
 * the UI thread and each successor drops it from its pending list. A successor runs once that list
 * is empty.
 */
package com.bytedance.awemeopen.awemesdk.ee.tasks

import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 *  描述单元 :
 *  1. 可限定运行线程 ;
 *  2. 可存储结果 ;
 *  3. 可添加依赖单元,只有依赖单元执行完毕才可调用该单元 ;
 *
 */
internal abstract class MainThreadTask<Result>(vararg dependTasks: MainThreadTask<*>) {

    var result: Result? = null

    private val predecessorTasks: MutableList<MainThreadTask<*>> = dependTasks.toMutableList()
    private val successorTasks: MutableList<MainThreadTask<*>> = mutableListOf<MainThreadTask<*>>()

    init {
        predecessorTasks.forEach {
            it.successorTasks.add(this)
        }
    }

    abstract fun run()

    open fun onDependTaskDone(task: MainThreadTask<*>) {

    }

    fun removeTask(vararg dependTasks: MainThreadTask<*>) {
        predecessorTasks.removeAll(dependTasks.toList())
    }

    /**
     * Only the pending list is replaced; successor links made in the constructor stay as they
     * were.
     */
    fun reset(vararg dependTasks: MainThreadTask<*>) {
        result = null
        predecessorTasks.clear()
        predecessorTasks.addAll(dependTasks.toList())
        afterReset()
    }

    fun done(result: Result) {
        AoLogger.i("MainThreadTask","$this done.")
        AoPool.runOnUIThread {
            this.result = result
            successorTasks.forEach {
                it.markDependTaskDone(this)
            }
        }
    }

    open fun afterReset() {

    }

    private fun markDependTaskDone(task: MainThreadTask<*>) {
        predecessorTasks.remove(task)
        onDependTaskDone(task)
        AoLogger.i("MainThreadTask","done task：$task, this task: $this, predecessorTasks size=${predecessorTasks.size}")
        // A task built with no dependencies is never started here.
        if(predecessorTasks.isEmpty()) {
            run()
        }
    }
}
