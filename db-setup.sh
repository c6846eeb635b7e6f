#!/usr/bin/env bash
# Starts the local PostgreSQL where it is down, recreates role and database "repository",
# then loads the repositories' SQL files and the demo's data, each set in name order.
set -e
cd "$(dirname "$0")"
cluster=$(pg_lsclusters -h | awk '$1 == 15 {print $1 " " $2; exit}')
[ -n "$cluster" ] || { echo "no PostgreSQL 15 cluster found" >&2; exit 1; }
pg_lsclusters -h | awk '$1 == 15 {print $4; exit}' | grep -q online || pg_ctlcluster $cluster start
as_postgres() { if [ "$(id -un)" = postgres ]; then "$@"; else runuser -u postgres -- "$@"; fi; }
as_postgres env PGOPTIONS=--client-min-messages=warning psql -q -v ON_ERROR_STOP=1 -d postgres <<'SQL'
drop database if exists repository;
drop role if exists repository;
create role repository login password 'repository';
create database repository owner repository;
SQL
for f in 002_ac/src/main/resources/sql/*.sql 001_part/src/main/resources/*.sql; do
  [ -e "$f" ] || continue
  PGPASSWORD=repository psql -q -o /dev/null -v ON_ERROR_STOP=1 -h localhost -U repository -d repository -f "$f"
done
echo "database repository ready"
