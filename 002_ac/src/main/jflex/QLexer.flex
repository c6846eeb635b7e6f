/* Lexer of IQL queries; the JFlex Maven plugin turns it into QLexer at build time. */
package uk.ac.evmerel.dcs.automed.qproc;

import java_cup.runtime.Symbol;

%%

%class QLexer
%public
%cupsym QSym
%cup
%char
%unicode

%{
  public QLexer(java.io.InputStream in) {
    this(new java.io.InputStreamReader(in));
  }

  private Symbol symbol(int type) {
    return new Symbol(type, (int)yychar, (int)yychar + yylength());
  }

  private Symbol symbol(int type, String value) {
    return new Symbol(type, (int)yychar, (int)yychar + yylength(), value);
  }
%}

Name = [A-Za-z_][A-Za-z0-9_]*
Number = [0-9]+ ("." [0-9]+)?
Bound = [0-9]+ | "N" | "M"
String = "'" [^'\n]* "'" | \" [^\"\n]* \"

%%

[ \t\r\n\f]+    { }
"let"           { return symbol(QSym.LET); }
"in"            { return symbol(QSym.IN); }
"lambda"        { return symbol(QSym.LAMBDA); }
"Any"           { return symbol(QSym.ANY); }
"Void"          { return symbol(QSym.VOID); }
"True" | "False" { return symbol(QSym.BOOLEAN, yytext()); }
{Bound} ":" {Bound} { return symbol(QSym.CARDINALITY, yytext()); }
{Number}        { return symbol(QSym.NUMBER, yytext()); }
{String}        { return symbol(QSym.STRING, yytext()); }
{Name}          { return symbol(QSym.NAME, yytext()); }
"<<"            { return symbol(QSym.LSCHEME); }
">>"            { return symbol(QSym.RSCHEME); }
"<-"            { return symbol(QSym.LARROW); }
"++"            { return symbol(QSym.PLUSPLUS); }
"--"            { return symbol(QSym.MINUSMINUS); }
"="             { return symbol(QSym.EQ); }
":"             { return symbol(QSym.COLON); }
"|"             { return symbol(QSym.BAR); }
";"             { return symbol(QSym.SEMI); }
","             { return symbol(QSym.COMMA); }
"["             { return symbol(QSym.LSQUARE); }
"]"             { return symbol(QSym.RSQUARE); }
"{"             { return symbol(QSym.LBRACE); }
"}"             { return symbol(QSym.RBRACE); }
"("             { return symbol(QSym.LPAREN); }
")"             { return symbol(QSym.RPAREN); }
[^]             { throw new RuntimeException("Illegal character '" + yytext() + "' at position " + yychar); }
