-- A small table for the README's example of the SQL translator
create table person(name text, sex text);
insert into person values ('ann', 'f'), ('bob', 'm');
