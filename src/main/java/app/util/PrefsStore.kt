package app.util

import android.content.Context
import android.content.SharedPreferences
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * Every method opens the named file in private mode through AppContextHolder.context, so any call
 * made before that context is set throws a NullPointerException.
 */
object PrefsStore {
  /**
   * 是否包含指定键值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @return `true`表示包含，`false`表示不包含
   */
  fun contains(fileName: String, key: String?): Boolean {
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .contains(key)
  }

  /**
   * 清除文件所有内容
   *
   * @param fileName 文件名
   */
  fun clearPrefs(fileName: String) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.clear()
    ApplyCompat.applyOrCommit(editor)
  }

  /**
   * 获取文件所有内容
   *
   * @param fileName 文件名
   * @return 文件所有内容
   */
  fun getAll(fileName: String): Map<String, *> {
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .all
  }

  /**
   * 获取`boolean`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @return `boolean`值
   */
  fun getBoolean(fileName: String, key: String, defaultValue: Boolean = false): Boolean {
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .getBoolean(key, defaultValue)
  }

  /**
   * 获取`float`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @return `float`值
   */
  fun getFloat(fileName: String, key: String, defaultValue: Float = -1f): Float {
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .getFloat(key, defaultValue)
  }

  /**
   * 获取`int`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @return `int`值
   */
  fun getInt(fileName: String, key: String, defaultValue: Int = -1): Int {
    // The -1 default here, as in getFloat and getLong, cannot be told apart from a stored -1;
    // pass a different default where -1 is a real value.
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .getInt(key, defaultValue)
  }

  /**
   * 获取`long`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @return `long`值
   */
  fun getLong(fileName: String, key: String, defaultValue: Long = -1): Long {
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .getLong(key, defaultValue)
  }

  /**
   * 获取`String`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @return `String`值
   */
  fun getString(fileName: String, key: String, defaultValue: String = ""): String? {
    // Returns the given default, empty unless overridden, when the key is missing; the nullable
    // type follows SharedPreferences.getString.
    return AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    .getString(key, defaultValue)
  }

  /**
   * 添加`float`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @param value `float`值
   */
  fun putFloat(fileName: String, key: String, value: Float) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.putFloat(key, value)
    ApplyCompat.applyOrCommit(editor)
  }

  /**
   * 添加`int`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @param value `int`值
   */
  fun putInt(fileName: String, key: String, value: Int) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.putInt(key, value)
    ApplyCompat.applyOrCommit(editor)
  }

  /**
   * 添加`long`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @param value `long`值
   */
  fun putLong(fileName: String, key: String, value: Long) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.putLong(key, value)
    ApplyCompat.applyOrCommit(editor)
  }

  /**
   * 添加`String`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @param content `String`值
   */
  fun putString(fileName: String, key: String, content: String) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.putString(key, content)
    ApplyCompat.applyOrCommit(editor)
  }

  /**
   * 添加`boolean`值
   *
   * @param fileName 文件名
   * @param key 指定键值
   * @param value `boolean`值
   */
  fun putBoolean(fileName: String, key: String, value: Boolean) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.putBoolean(key, value)
    ApplyCompat.applyOrCommit(editor)
  }

  /**
   * 移除指定值
   *
   * @param fileName 文件名
   * @param key 指定键值
   */
  fun remove(fileName: String, key: String?) {
    val preferences =
    AppContextHolder.context!!.getSharedPreferences(fileName, Context.MODE_PRIVATE)
    val editor = preferences.edit()
    editor.remove(key)
    ApplyCompat.applyOrCommit(editor)
  }

  private object ApplyCompat {

    /**
     * Looked up once per process; null means every write goes through commit instead of apply.
     */
    private val applyMethod: Method?

    /**
     * 反射查找`apply`的方法
     *
     * @return `Method`
     */
    private fun findApplyMethod(): Method? {
      try {
        // A missing apply method yields null instead of an error, leaving commit as the only write
        // path.
        return SharedPreferences.Editor::class.java.getMethod("apply")
      }
      catch (e: NoSuchMethodException) {
      }
      return null
    }

    /**
     * 如果找到则使用`apply`执行，否则使用`commit`
     *
     * @param editor 编辑
     */
    fun applyOrCommit(editor: SharedPreferences.Editor) {
      // apply writes to memory at once and to disk in the background. If invoking it throws any of
      // the three caught exceptions, control falls through to commit, which writes synchronously,
      // so the edit is still saved.
      try {
        if (applyMethod != null) {
          applyMethod.invoke(editor)
          return
        }
      }
      catch (e: IllegalArgumentException) {
      }
      catch (e: IllegalAccessException) {
      }
      catch (e: InvocationTargetException) {
      }
      editor.commit()
    }

    /**
     * Runs once, on first access to ApplyCompat, so the reflection lookup is done a single time.
     */
    init {
      /* 得到方法 */
      applyMethod = ApplyCompat.findApplyMethod()
    }
  }
}
