/*
 * Declares the two command-line options. The tag defaults to the value currentTag holds when
 * Arguments is built.
 */
package moe.belravel.gitlab.release

import com.xenomachina.argparser.ArgParser
import com.xenomachina.argparser.default

class Arguments (parser: ArgParser) {
    val tag by parser.storing("-t", "--tag", help = "The tag to work on. (this is set to the 'CI_BUILD_TAG' by default.)")
            .default(currentTag)
    val directory by parser.storing("-d", "--directory", help = "All the files inside of the specified directory will be uploaded and appended to the tag.")
}
