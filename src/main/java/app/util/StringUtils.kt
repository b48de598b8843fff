/*
 * Offers null-tolerant string checks, first-letter case changes, and random strings of Chinese
 * characters or of letters and digits. randomString reads the shared charPool, which stays empty
 * until init or fillCharPool has run, so those must come first; with an empty pool nextInt(0)
 * throws. charPool and random are shared by every caller of this object.
 */
package app.util

import java.util.ArrayList
import java.util.Locale
import java.util.Random

object StringUtils {
  /**
   * Filled by fillCharPool with 62 one-character strings; each further call appends another 62, so
   * every character stays equally likely.
   */
  private var charPool = ArrayList<String>()
  private var random = Random()
  /**
   * 相对安全的包含检查
   *
   * @param orgStr 主字符串
   * @param inStr 子字符串
   * @return `true`包含，`false`不包含
   */
  fun containsSafe(orgStr: String?, inStr: String?): Boolean {
    // A null orgStr yields false, but a null inStr with a non-null orgStr throws from the not-null
    // assertion.
    return orgStr != null && orgStr.contains(inStr!!)
  }

  /**
   * 相对安全的忽略大小写比较
   *
   * @param orgStr 主字符串
   * @param strPrefix 要比较的字符串
   * @return 判断结果
   */
  fun startsWithIgnoreCase(orgStr: String?, strPrefix: String?): Boolean {
    return orgStr != null && strPrefix != null && orgStr
    .startsWith(strPrefix, true)
  }

  /**
   * 首字母小写
   *
   * @param input 要处理的字符串
   * @return 处理后的字符串
   */
  fun decapitalize(input: String): String? {
    return replaceFirstLower(input, 0, 1)
  }

  /**
   * 首字母大写
   *
   * @param input 要处理的字符串
   * @return 处理后的字符串
   */
  fun capitalize(input: String): String? {
    // This and decapitalize throw on an empty input, since substring(0, 1) needs at least one
    // character.
    return replaceFirstUpper(input, 0, 1)
  }

  /**
   * 获取一定数量的随机中文字
   *
   * @param strLength 数量
   * @return 随机字
   */
  fun randomHanString(strLength: Int): String {
    if (strLength <= 0) {
      return ""
    }
    val sb = StringBuffer()
    var i = 0
    while (i < strLength) {
      // The span 0x4E00 to 0x9FA5 inclusive holds 20902 code points, and the truncated product
      // runs from 0 to 20901.
      sb.append((0x4e00 + (Math.random() * (0x9fa5 - 0x4e00 + 1)).toInt()).toChar())
      i++
    }
    return sb.toString()
  }

  /**
   * 随机字符串
   *
   * @param strLength 数量
   * @return 随机字符串
   */
  fun randomString(strLength: Int): String {
    if (strLength <= 0) {
      return ""
    }
    val sb = StringBuffer()
    var i = 0
    while (i < strLength) {
      sb.append(charPool[random.nextInt(charPool.size)])
      i++
    }
    return sb.toString()
  }

  /**
   * 初始化
   */
  fun init() {
    fillCharPool()
  }

  /**
   * 向字符池依次加入小写字母、大写字母和数字
   */
  fun fillCharPool() {
    var i = 'a'.code
    while (i <= 'z'.code) {
      charPool.add("" + i.toChar())
      i++
    }
    i = 'A'.code
    while (i <= 'Z'.code) {
      charPool.add("" + i.toChar())
      i++
    }
    i = 0
    while (i <= 9) {
      charPool.add("$i")
      i++
    }
  }

  /**
   * 匹配`String`是否为`null`或者一个字符都没有
   *
   * @param str 要匹配字符串
   * @return `true`表示为`null`或者一个字符都没有，`false`反之
   */
  fun isEmptyOrNull(str: String?): Boolean {
    return str == null || str.isEmpty()
  }

  /**
   * 匹配`String`是否为`null`或者全是空格
   *
   * @param str 要匹配字符串
   * @return `true`表示为`null`或者全是空格，`false`反之
   */
  fun isBlankOrNull(str: String?): Boolean {
    return str == null || str.isBlank()
  }

  fun replaceAll(str: String, oldStr: String, newStr: String): String {
    return str.replace(oldStr, newStr)
  }

  fun replaceFirstLower(str: String, startIndex: Int, endIndex: Int): String? {
    // replaceFirst swaps the first match of the slice, which may lie before startIndex:
    // replaceFirstUpper("abca", 3, 4) gives "Abca".
    val oldValue = str.substring(startIndex, endIndex)
    return str.replaceFirst(
      oldValue,
      str.substring(startIndex, endIndex).lowercase(Locale.getDefault()),
    )
  }

  fun replaceFirstUpper(str: String, startIndex: Int, endIndex: Int): String? {
    val oldValue = str.substring(startIndex, endIndex)
    return str.replaceFirst(
      oldValue,
      str.substring(startIndex, endIndex).uppercase(Locale.getDefault()),
    )
  }
}
